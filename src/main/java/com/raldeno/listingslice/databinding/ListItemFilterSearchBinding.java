/*
 * Wraps the list_item_filter_search layout, whose root is itself a SearchBar, so the binding holds
 * just that one view. Callers can use either inflate method, and both end in bind. They can also
 * call bind directly on a view that was already inflated elsewhere.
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
 * A view binding for {@code R.layout.list_item_filter_search} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemFilterSearchBinding implements ViewBinding {
  @NonNull
  public final SearchBar rootView;

  public ListItemFilterSearchBinding(@NonNull SearchBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SearchBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes of the XML root have no container to be
    // resolved against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_filter_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemFilterSearchBinding((SearchBar) rootView);
  }
}
