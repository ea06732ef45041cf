/*
 * Wraps the view_loyalty_center_brand layout, whose root is itself a ComposeView, so the one view
 * is kept in both rootView and composeView. Both inflate overloads end in bind, which can also
 * take a view that is already inflated.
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

public final class ViewLoyaltyCenterBrandBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public ViewLoyaltyCenterBrandBinding(@NonNull ComposeView rootView,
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
  public static ViewLoyaltyCenterBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyCenterBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout root as the return value instead of the parent, and bind needs that
    // root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_loyalty_center_brand, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyCenterBrandBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root is the ComposeView, so this cast and the one below give
    // the same object.
    ComposeView composeView = (ComposeView) rootView;

    return new ViewLoyaltyCenterBrandBinding((ComposeView) rootView, composeView);
  }
}
