/*
 * Wraps the fragment_email_register_pwd layout: a done button, a password InputField, two Space
 * views, a title TextView and the ConstraintLayout root. inflate produces the tree and passes its
 * root to bind. bind looks up five children by id and stores the root under two fields, rootView
 * and contentConstraintLayout. It then returns the binding or throws NullPointerException naming
 * the first missing id.
 */
package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.loginslice.R;

public final class FragmentEmailRegisterPwdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * When built by bind this is the same object as rootView, so changes through either field reach
   * one view.
   */
  @NonNull
  public final ConstraintLayout contentConstraintLayout;

  @NonNull
  public final InputField passwordField;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind passes the root twice; a direct caller may pass two different layouts, and no check here
   * ties them together.
   */
  public FragmentEmailRegisterPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button doneButton, @NonNull ConstraintLayout contentConstraintLayout,
      @NonNull InputField passwordField, @NonNull Space space1, @NonNull Space space2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.contentConstraintLayout = contentConstraintLayout;
    this.passwordField = passwordField;
    this.space1 = space1;
    this.space2 = space2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailRegisterPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailRegisterPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root, which bind needs; parent, if non-null,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_email_register_pwd, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailRegisterPwdBinding bind(@NonNull View rootView) {
    // After a break it holds the id of the view that was not found.
    int id;
    // Any failed lookup jumps past the return to the error. Lookups follow the written order, so
    // btn_done is reported first if it is missing.
    missingId: {
      id = R.id.btn_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root view doubles as the content layout.
      ConstraintLayout contentConstraintLayout = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup, so a root of another class throws
      // ClassCastException even when every id is present.
      id = R.id.et_pwd;
      InputField passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      // space1 and space2 are separate ids, and a missing space2 alone is enough to fail bind.
      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The earlier cast has already succeeded by this point, so this second cast cannot fail.
      return new FragmentEmailRegisterPwdBinding((ConstraintLayout) rootView, doneButton,
          contentConstraintLayout, passwordField, space1, space2, tvTitle);
    }
    // If et_pwd is missing, id still holds R.id.et_pwd, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
