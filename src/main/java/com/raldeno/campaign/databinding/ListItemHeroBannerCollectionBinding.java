/*
 * Binds list_item_hero_banner_collection, whose root is itself a BillboardHeroBanner and has no
 * separately bound children. inflate builds the view and passes it to bind, which null-checks and
 * casts the root.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;
import com.raldeno.campaign.billboard.common.views.BillboardHeroBanner;

/** Wraps the view */
public final class ListItemHeroBannerCollectionBinding implements ViewBinding {
  @NonNull public final BillboardHeroBanner rootView;

  public ListItemHeroBannerCollectionBinding(@NonNull BillboardHeroBanner rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BillboardHeroBanner getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeroBannerCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeroBannerCollectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_hero_banner_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeroBannerCollectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a BillboardHeroBanner, so bind
    // accepts only a root of that type.
    return new ListItemHeroBannerCollectionBinding((BillboardHeroBanner) rootView);
  }
}
