/*
 * Wraps the root of the list_item_category_placeholder layout, which has no child views to look
 * up. Both inflate overloads end in bind, which checks only that the root is non-null. The root
 * keeps the plain View type, so no cast can fail.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;

/** Wraps the view */
public final class ListItemCategoryPlaceholderBinding implements ViewBinding {
  @NonNull public final View rootView;

  public ListItemCategoryPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCategoryPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false so the inflater uses parent only for layout params. Attaching
    // happens below, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.list_item_category_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryPlaceholderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemCategoryPlaceholderBinding(rootView);
  }
}
