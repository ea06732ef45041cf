/*
 * Binds the list_item_filter_fold_toogle layout, a lone DrawableTextView that serves as the root,
 * so the binding has no child fields. inflate builds the view detached or attached and always
 * returns what bind produces.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.listingslice.R;

public final class ListItemFilterFoldToogleBinding implements ViewBinding {
  @NonNull
  public final DrawableTextView rootView;

  public ListItemFilterFoldToogleBinding(@NonNull DrawableTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterFoldToogleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterFoldToogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the inflated DrawableTextView, which bind can
    // cast. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_filter_fold_toogle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterFoldToogleBinding bind(@NonNull View rootView) {
    // A null view stops here with the message rootView instead of producing a binding that holds
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemFilterFoldToogleBinding((DrawableTextView) rootView);
  }
}
