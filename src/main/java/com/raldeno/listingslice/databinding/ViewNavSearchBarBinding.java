/*
 * Wraps the view_nav_search_bar layout, whose root is itself a SearchBar, and exposes that same
 * view as both rootView and searchBar. Inflation creates the view, optionally adds it to a parent,
 * and hands it to bind, which null-checks and casts.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.appkit.ui.views.SearchBar;
import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.view_nav_search_bar} resources, providing
 * strongly-typed access to the views.
 */
public final class ViewNavSearchBarBinding implements ViewBinding {
  @NonNull
  public final SearchBar rootView;

  @NonNull
  public final SearchBar searchBar;

  public ViewNavSearchBarBinding(@NonNull SearchBar rootView, @NonNull SearchBar searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public SearchBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_nav_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavSearchBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A single cast fills both fields, so rootView and searchBar are always the same object. A
    // root of any other type throws ClassCastException here.
    SearchBar searchBar = (SearchBar) rootView;

    return new ViewNavSearchBarBinding(searchBar, searchBar);
  }
}
