/*
 * Wraps R.layout.fragment_delivery_bundles, whose root is a single ComposeView with no child
 * lookups. inflate calls bind, which only checks for null and casts the root.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.checkoutslice.R;

public final class FragmentDeliveryBundlesBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  /**
   * The root is the only view held; any content must be set on it by the caller.
   */
  public FragmentDeliveryBundlesBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryBundlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryBundlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_delivery_bundles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryBundlesBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because the @NonNull annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with a ClassCastException if the layout's root is not a ComposeView.
    return new FragmentDeliveryBundlesBinding((ComposeView) rootView);
  }
}
