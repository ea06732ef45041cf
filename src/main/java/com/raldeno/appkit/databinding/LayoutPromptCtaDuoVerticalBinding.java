/*
 * Holds the vertical two-button prompt layout's root LinearLayout with its negative and positive
 * Button. Each inflate overload inflates the layout without attaching it, adds it to parent only
 * on request, and hands the root to bind. bind looks up both buttons by ID and fails on the first
 * one missing.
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

public final class LayoutPromptCtaDuoVerticalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  public LayoutPromptCtaDuoVerticalBinding(@NonNull LinearLayout rootView,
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
  public static LayoutPromptCtaDuoVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromptCtaDuoVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps this call from attaching the view; parent, if not null, is used only for
    // layout params here. A true attachToParent with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_prompt_cta_duo_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromptCtaDuoVerticalBinding bind(@NonNull View rootView) {
    // A lookup that finds no view breaks out to report the missing ID.
    int id;
    // The negative button is looked up first, so if both are absent the error names
    // btn_prompt_negative.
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

      // rootView must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new LayoutPromptCtaDuoVerticalBinding((LinearLayout) rootView, negativeButton,
          positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
