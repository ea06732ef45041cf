/*
 * Binds the views of R.layout.fragment_card_cvv into typed final fields: two buttons, an input
 * field, two images and two text views. Both inflate overloads funnel into bind. bind checks each
 * required id in turn and returns an instance only when all seven views are present; otherwise it
 * throws a NullPointerException naming the first missing resource.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.checkoutslice.R;

public final class FragmentCardCvvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnChooseOthers;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView cardLogoImage;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final InputField cvvField;

  @NonNull
  public final TextView reminderText;

  @NonNull
  public final ImageView securityImage;

  /**
   * bind passes arguments by position in this parameter order, which differs from the field
   * declaration order, so the two must stay in step when views change.
   */
  public FragmentCardCvvBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChooseOthers, @NonNull Button btnSave, @NonNull InputField cvvField,
      @NonNull ImageView cardLogoImage, @NonNull ImageView securityImage,
      @NonNull TextView cardNumberText, @NonNull TextView reminderText) {
    this.rootView = rootView;
    this.btnChooseOthers = btnChooseOthers;
    this.btnSave = btnSave;
    this.cvvField = cvvField;
    this.cardLogoImage = cardLogoImage;
    this.securityImage = securityImage;
    this.cardNumberText = cardNumberText;
    this.reminderText = reminderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root itself, letting callers add or read the root's layout
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentCardCvvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardCvvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still using parent for layout
    // params; addView attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_card_cvv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardCvvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // id is reassigned before every lookup, so leaving the block always reports the view that
    // failed. If both buttons exist but if_card_cvv does not, the message names R.id.if_card_cvv,
    // and the later image and text lookups never run.
    missingId: {
      id = R.id.btn_choose_others;
      Button btnChooseOthers = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseOthers == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.if_card_cvv;
      InputField cvvField = ViewBindings.findChildViewById(rootView, id);
      if (cvvField == null) {
        break missingId;
      }

      id = R.id.iv_card_logo;
      ImageView cardLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (cardLogoImage == null) {
        break missingId;
      }

      id = R.id.iv_security;
      ImageView securityImage = ViewBindings.findChildViewById(rootView, id);
      if (securityImage == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      TextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views. The cast requires the layout root
      // to be a ConstraintLayout.
      return new FragmentCardCvvBinding((ConstraintLayout) rootView, btnChooseOthers, btnSave,
          cvvField, cardLogoImage, securityImage, cardNumberText, reminderText);
    }
    // Converts the failing numeric id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
