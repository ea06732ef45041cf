/*
 * Wraps the list_item_listing_billboard_banner layout, whose root is a ComposeView, so list code
 * can reach that view to set its content. The view is inflated, optionally added to a parent, and
 * then passed to bind, which checks for null and casts.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.list_item_listing_billboard_banner} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemListingBillboardBannerBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  public ListItemListingBillboardBannerBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemListingBillboardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemListingBillboardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_listing_billboard_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemListingBillboardBannerBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced at run time, so this check makes a null
    // rootView fail here with a named NullPointerException rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemListingBillboardBannerBinding((ComposeView) rootView);
  }
}
