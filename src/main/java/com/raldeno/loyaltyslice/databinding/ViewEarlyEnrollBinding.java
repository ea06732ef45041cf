/*
 * Wraps view_early_enroll, whose root is itself a ComposeView, so bind does no child lookups and
 * only checks for null and casts.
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

public final class ViewEarlyEnrollBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView primaryComposeView;

  public ViewEarlyEnrollBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView primaryComposeView) {
    this.rootView = rootView;
    this.primaryComposeView = primaryComposeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEarlyEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEarlyEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_early_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEarlyEnrollBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would pass the cast and be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ComposeView primaryComposeView = (ComposeView) rootView;

    // Both constructor arguments are the same cast root, so through bind the two fields name one
    // ComposeView. A root of another type throws ClassCastException at the cast above.
    return new ViewEarlyEnrollBinding(primaryComposeView, primaryComposeView);
  }
}
