/*
 * Wraps the list_item_listing_sale_banner layout, whose root is an ImageView. The same view is
 * exposed both as the root and as imageView, so callers can use either field, and bind is the one
 * place that casts the view.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.list_item_listing_sale_banner} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemListingSaleBannerBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  public ListItemListingSaleBannerBinding(@NonNull ImageView rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemListingSaleBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the XML root are not turned into layout params,
    // and the returned view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemListingSaleBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_listing_sale_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemListingSaleBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast serves both fields, so the two references always point at the same ImageView and a
    // change made through one shows through the other.
    ImageView imageView = (ImageView) rootView;

    return new ListItemListingSaleBannerBinding(imageView, imageView);
  }
}
