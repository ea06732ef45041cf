/*
 * Wraps the inflated list_footer_filter_page_size layout, whose root is a ConstraintLayout, and
 * exposes that root as its only view. Callers either inflate the layout here or pass an already
 * inflated view to bind, and both inflate overloads end in bind.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

public final class ListFooterFilterPageSizeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ListFooterFilterPageSizeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterFilterPageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFooterFilterPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are resolved against it. Attaching is done
    // below, so a null parent works when attachToParent is false.
    View root = inflater.inflate(R.layout.list_footer_filter_page_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterFilterPageSizeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListFooterFilterPageSizeBinding((ConstraintLayout) rootView);
  }
}
