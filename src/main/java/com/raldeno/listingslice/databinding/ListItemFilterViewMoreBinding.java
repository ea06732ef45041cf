/*
 * Wraps the list_item_filter_view_more layout, whose root is a single TextView, so the binding
 * exposes only that view as its root. Both inflate overloads end in bind, which casts the given
 * view; a view of any other type makes the cast throw ClassCastException.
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

/**
 * A view binding for {@code R.layout.list_item_filter_view_more} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemFilterViewMoreBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ListItemFilterViewMoreBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so the root gets layout params suited to parent.
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_filter_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterViewMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemFilterViewMoreBinding((TextView) rootView);
  }
}
