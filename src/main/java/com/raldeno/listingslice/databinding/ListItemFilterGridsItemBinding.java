/*
 * Binds the list_item_filter_grids_item layout, one TextView that acts as its own root. bind
 * checks for null and casts, while the inflate overloads only create the view and optionally
 * attach it before calling bind.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

public final class ListItemFilterGridsItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ListItemFilterGridsItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterGridsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterGridsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation while attaching waits for addView, so
    // bind receives the TextView itself.
    View root = inflater.inflate(R.layout.list_item_filter_grids_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterGridsItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view class throws ClassCastException here.
    return new ListItemFilterGridsItemBinding((TextView) rootView);
  }
}
