/*
 * Binds view_non_access_recommendation, whose root is a ComposeView and the only view held; bind
 * checks for null and casts, with no child lookups.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ViewNonAccessRecommendationBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  public ViewNonAccessRecommendationBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNonAccessRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNonAccessRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the ComposeView, not parent, because attachToRoot is false; parent only feeds layout
    // params.
    View root = inflater.inflate(R.layout.view_non_access_recommendation, parent, false);
    if (attachToParent) {
      // Callers that ask to attach must pass a parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNonAccessRecommendationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    return new ViewNonAccessRecommendationBinding((ComposeView) rootView);
  }
}
