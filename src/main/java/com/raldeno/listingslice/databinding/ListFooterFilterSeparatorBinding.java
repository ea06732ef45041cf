/*
 * Holds the root of the list_footer_filter_separator layout, typed as a plain View so bind accepts
 * any view class without a cast. Inflating with no parent gives a detached view, and both inflate
 * overloads finish in bind.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.listingslice.R;

public final class ListFooterFilterSeparatorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ListFooterFilterSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterFilterSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFooterFilterSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_footer_filter_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFooterFilterSeparatorBinding bind(@NonNull View rootView) {
    // The constructor assigns without testing, so this explicit check is what keeps a null root
    // from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListFooterFilterSeparatorBinding(rootView);
  }
}
