/*
 * Holds typed references to the views of the fragment_auth layout: a ConstraintLayout root, two
 * buttons, two InputField entries, a Space and a title TextView. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up the six children by id and either returns a
 * binding with every field set or throws NullPointerException naming the first id it could not
 * find. The fields are final, so one binding stays tied to one inflated tree.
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

public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final InputField etMailOrPhone;

  @NonNull
  public final InputField passwordField;

  @NonNull
  public final Space space1;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the arguments as given; only bind checks the views against the layout ids.
   */
  public FragmentAuthBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnForgotPassword,
      @NonNull Button loginButton, @NonNull InputField etMailOrPhone, @NonNull InputField passwordField,
      @NonNull Space space1, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.loginButton = loginButton;
    this.etMailOrPhone = etMailOrPhone;
    this.passwordField = passwordField;
    this.space1 = space1;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, typed as ConstraintLayout because bind casts the root to
    // that class.
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, not parent. The parent,
    // if given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the missing view.
    int id;
    // Any null lookup breaks to the error below, and reaching the return means all six views were
    // found. Checks run in the written order, so if both btn_login and tv_title are absent, only
    // btn_login is reported.
    missingId: {
      id = R.id.btn_forgot_password;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException instead of giving null.
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.et_mail_or_phone;
      InputField etMailOrPhone = ViewBindings.findChildViewById(rootView, id);
      if (etMailOrPhone == null) {
        break missingId;
      }

      id = R.id.et_password;
      InputField passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException
      // after every lookup has succeeded.
      return new FragmentAuthBinding((ConstraintLayout) rootView, btnForgotPassword, loginButton,
          etMailOrPhone, passwordField, space1, titleText);
    }
    // getResourceName gives the full name in the form package:id/btn_login, which makes the
    // message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
