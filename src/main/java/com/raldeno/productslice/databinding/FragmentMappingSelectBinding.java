/*
 * Wraps a layout whose root is itself a RecyclerView, so there are no child lookups. bind casts
 * the given view and stores it under two names, root and recyclerView, which always refer to the
 * same object.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_mapping_select`. */
public final class FragmentMappingSelectBinding implements ViewBinding {
  /**
   * Same object as recyclerView; both fields are filled from the one rootView.
   */
  @NonNull public final RecyclerView root;

  /** The root view. */
  @NonNull public final RecyclerView recyclerView;

  public FragmentMappingSelectBinding(@NonNull RecyclerView root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMappingSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMappingSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mapping_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMappingSelectBinding bind(@NonNull View rootView) {
    // An explicit check, since no lookup runs here that would otherwise fail on a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a RecyclerView fails here with a ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentMappingSelectBinding((RecyclerView) rootView, recyclerView);
  }
}
