/*
 * Gives typed access to the fragment_email_register layout: a confirm button, an email InputField,
 * a nested ConstraintLayout, a title TextView and a ComposeView that hosts Jetpack Compose content
 * inside this view-based screen. inflate creates the tree and passes the root to bind. bind
 * resolves the five children by id in a fixed order. It then returns the binding or throws
 * NullPointerException with the resource name of the first child it could not find.
 */
package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.loginslice.R;

public final class FragmentEmailRegisterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout clInputEmail;

  /**
   * Only the reference is held; nothing in this class sets any Compose content on it.
   */
  @NonNull
  public final ComposeView policyComposeView;

  @NonNull
  public final InputField mailField;

  @NonNull
  public final TextView titleText;

  /**
   * The argument order must follow the final call in bind; rootView and clInputEmail share a type,
   * so swapping them still compiles.
   */
  public FragmentEmailRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
      @NonNull ConstraintLayout clInputEmail, @NonNull ComposeView policyComposeView,
      @NonNull InputField mailField, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.clInputEmail = clInputEmail;
    this.policyComposeView = policyComposeView;
    this.mailField = mailField;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root itself, which is what bind expects. Passing
    // true would return parent instead.
    View root = inflater.inflate(R.layout.fragment_email_register, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailRegisterBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error below can name it.
    int id;
    // A null result breaks out of the block and skips the return. When several views are missing,
    // only the first one in the written order is reported.
    missingId: {
      id = R.id.btn_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cl_input_email;
      // In the layout, clInputEmail must be a ConstraintLayout and policyComposeView a ComposeView, or
      // the assignment throws ClassCastException.
      ConstraintLayout clInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (clInputEmail == null) {
        break missingId;
      }

      id = R.id.compose_policy;
      ComposeView policyComposeView = ViewBindings.findChildViewById(rootView, id);
      if (policyComposeView == null) {
        break missingId;
      }

      id = R.id.et_mail;
      InputField mailField = ViewBindings.findChildViewById(rootView, id);
      if (mailField == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; a root of any class but ConstraintLayout throws
      // ClassCastException here.
      return new FragmentEmailRegisterBinding((ConstraintLayout) rootView, confirmButton,
          clInputEmail, policyComposeView, mailField, titleText);
    }
    // For a missing et_mail the message ends with id/et_mail, preceded by the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
