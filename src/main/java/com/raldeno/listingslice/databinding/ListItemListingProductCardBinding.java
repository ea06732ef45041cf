/*
 * Wraps the list_item_listing_product_card layout, whose root is a ComposeView, giving list code
 * typed access to that one view. The inflate overloads create the view and may attach it. bind
 * only validates and casts, so it also works on a view inflated elsewhere.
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
 * A view binding for {@code R.layout.list_item_listing_product_card} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemListingProductCardBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  public ListItemListingProductCardBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemListingProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemListingProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_listing_product_card, parent, false);
    // Attaching after inflation, instead of letting the inflater attach, keeps root pointing at
    // the new ComposeView. When the inflater attaches, it returns parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemListingProductCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemListingProductCardBinding((ComposeView) rootView);
  }
}
