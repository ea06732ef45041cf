/*
 * Wraps the list_item_banner_collection layout, whose root view is itself a BannerCollection and
 * which exposes no child views. inflate builds the layout and passes the root to bind, which only
 * checks for null and casts.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.categoryslice.R;
import com.raldeno.categoryslice.view.BannerCollection;

public final class ListItemBannerCollectionBinding implements ViewBinding {
  @NonNull
  public final BannerCollection rootView;

  public ListItemBannerCollectionBinding(@NonNull BannerCollection rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BannerCollection getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBannerCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBannerCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent; a caller that passes attachToParent true must pass
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_banner_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBannerCollectionBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check gives a null root
    // a NullPointerException with a clear message instead of one thrown later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed; a root of any type other than BannerCollection fails this cast
    // with ClassCastException.
    return new ListItemBannerCollectionBinding((BannerCollection) rootView);
  }
}
