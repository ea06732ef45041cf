/*
 * Gives typed access to the second vertical two-button prompt layout: its root LinearLayout plus a
 * negative and a positive Button. Inflation goes through bind, so a holder exists only once both
 * buttons have been found. The IDs match those of the other two-button bindings, so the same
 * lookup code finds the buttons in each of these layouts.
 */
package com.raldeno.appkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.R;
import com.raldeno.appkit.ui.views.Button;

public final class LayoutPromptCtaDuoVerticalV2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  public LayoutPromptCtaDuoVerticalV2Binding(@NonNull LinearLayout rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromptCtaDuoVerticalV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromptCtaDuoVerticalV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the result is the layout root itself, and only then added
    // to parent when attachToParent is true. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_prompt_cta_duo_vertical_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromptCtaDuoVerticalV2Binding bind(@NonNull View rootView) {
    // A lookup that finds no view breaks out to report the missing ID.
    int id;
    // Lookups run in a fixed order, negative then positive, and id holds whichever ID failed,
    // which getResourceName turns into the name used in the message.
    missingId: {
      id = R.id.btn_prompt_negative;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btn_prompt_positive;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutPromptCtaDuoVerticalV2Binding((LinearLayout) rootView, negativeButton,
          positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
