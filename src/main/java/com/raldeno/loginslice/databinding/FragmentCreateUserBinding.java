/*
 * Binds the fragment_create_user layout: a ConstraintLayout root with one button, one InputField
 * and three TextView elements for description, step and title. inflate creates the tree and hands
 * its root to bind. bind finds the five children by id in a fixed order and returns a binding with
 * every field set, or throws NullPointerException naming the id it could not find.
 */
package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.loginslice.R;

public final class FragmentCreateUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final InputField etCreateUser;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView titleText;

  /**
   * The argument order must match the call at the end of bind. Three TextView parameters sit side
   * by side, so swapping two of them still compiles.
   */
  public FragmentCreateUserBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull InputField etCreateUser, @NonNull TextView tvDescription, @NonNull TextView stepText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.etCreateUser = etCreateUser;
    this.tvDescription = tvDescription;
    this.stepText = stepText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs; parent
    // only lends layout params until the explicit addView.
    View root = inflater.inflate(R.layout.fragment_create_user, parent, false);
    if (attachToParent) {
      // Runs only on request; a null parent with attachToParent set to true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateUserBinding bind(@NonNull View rootView) {
    // Read after the block only when a lookup failed, and then it holds the failing id.
    int id;
    // A break skips the return, so the exception is reached only for a missing view. Checks run
    // from btn_agree first to tv_title last, and only the first absent id is reported.
    missingId: {
      id = R.id.btn_agree;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.et_create_user;
      InputField etCreateUser = ViewBindings.findChildViewById(rootView, id);
      if (etCreateUser == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast also requires a
      // ConstraintLayout at the top of the layout.
      return new FragmentCreateUserBinding((ConstraintLayout) rootView, agreeButton, etCreateUser,
          tvDescription, stepText, titleText);
    }
    // If tv_step is absent, id still holds R.id.tv_step here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
