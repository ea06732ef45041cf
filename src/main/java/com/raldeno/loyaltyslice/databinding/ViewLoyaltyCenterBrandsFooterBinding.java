/*
 * Binds view_loyalty_center_brands_footer, a layout made of one ComposeView that serves as both
 * rootView and composeView. Either inflate overload leads into bind, which casts the root and
 * builds the holder.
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

public final class ViewLoyaltyCenterBrandsFooterBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public ViewLoyaltyCenterBrandsFooterBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyCenterBrandsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the inflated root gets no parent-derived layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyCenterBrandsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so the returned view is the footer root, not parent.
    View root = inflater.inflate(R.layout.view_loyalty_center_brands_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyCenterBrandsFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    ComposeView composeView = (ComposeView) rootView;

    return new ViewLoyaltyCenterBrandsFooterBinding((ComposeView) rootView, composeView);
  }
}
