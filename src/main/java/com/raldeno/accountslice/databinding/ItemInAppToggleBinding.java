/*
 * Holds typed references into the item_in_app_toggle layout: a ConstraintLayout root, a
 * SwitchCompat and its title text view. inflate builds the tree and bind resolves the switch and
 * then the title, throwing on the first one missing, so a returned instance has every field set.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ItemInAppToggleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat inAppSwitch;

  @NonNull
  public final TextView toggleTitle;

  public ItemInAppToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat inAppSwitch, @NonNull TextView toggleTitle) {
    this.rootView = rootView;
    this.inAppSwitch = inAppSwitch;
    this.toggleTitle = toggleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInAppToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInAppToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater; the parent only supplies layout parameters, and
    // addView below attaches once when asked.
    View root = inflater.inflate(R.layout.item_in_app_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInAppToggleBinding bind(@NonNull View rootView) {
    int id;
    // The switch is searched before the title; if only tv_toggle_title is absent, the break leaves
    // id at R.id.tv_toggle_title and the message names it.
    missingId: {
      id = R.id.in_app_switch;
      SwitchCompat inAppSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inAppSwitch == null) {
        break missingId;
      }

      id = R.id.tv_toggle_title;
      TextView toggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (toggleTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root has another type fails here
      // with ClassCastException instead of the missing-view error.
      return new ItemInAppToggleBinding((ConstraintLayout) rootView, inAppSwitch, toggleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
