/*
 * Binds the fragment_input_mobile layout: a button, a phone-number InputField, two Space views and
 * two TextView elements under a ConstraintLayout root. inflate creates the tree and passes its
 * root to bind. bind resolves the six children by id and returns a fully populated binding, or
 * throws NullPointerException naming the first missing id. Field names do not repeat their ids:
 * sendCodeButton comes from btn_send_security_code, and subtitleText and titleText come from
 * tv_sms_login_subtitle and tv_sms_login_title.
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

public final class FragmentInputMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final InputField phoneNumberField;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The order must match the call at the end of bind. Two Space and two TextView parameters are
   * adjacent, so swapping either pair still compiles and binds the wrong views.
   */
  public FragmentInputMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button sendCodeButton, @NonNull InputField phoneNumberField,
      @NonNull Space space1, @NonNull Space space2, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.sendCodeButton = sendCodeButton;
    this.phoneNumberField = phoneNumberField;
    this.space1 = space1;
    this.space2 = space2;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent; parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_input_mobile, parent, false);
    if (attachToParent) {
      // With attachToParent set to true, parent must be non-null, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputMobileBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup into the error path.
    int id;
    // Each check breaks out on null, so the return is reached only when all six views exist. If
    // both spaces are missing, only space1 is named.
    missingId: {
      id = R.id.btn_send_security_code;
      Button sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      // Typed as InputField; a view of another class under et_phone_number throws
      // ClassCastException at this assignment.
      InputField phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tv_sms_login_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_sms_login_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all lookups succeed.
      return new FragmentInputMobileBinding((ConstraintLayout) rootView, sendCodeButton,
          phoneNumberField, space1, space2, subtitleText, titleText);
    }
    // For a missing tv_sms_login_title the message names that full resource, such as
    // package:id/tv_sms_login_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
