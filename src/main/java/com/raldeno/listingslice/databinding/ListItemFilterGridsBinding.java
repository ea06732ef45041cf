/*
 * Binds the list_item_filter_grids layout, whose root is a RecyclerView with no other bound views.
 * The inflate overloads create that view, optionally add it to a parent, and pass it to bind for
 * the null check and cast.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

public final class ListItemFilterGridsBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  public ListItemFilterGridsBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterGridsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the view comes back detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterGridsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_filter_grids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterGridsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element has to be a RecyclerView or a subclass of it, or this cast throws
    // ClassCastException.
    return new ListItemFilterGridsBinding((RecyclerView) rootView);
  }
}
