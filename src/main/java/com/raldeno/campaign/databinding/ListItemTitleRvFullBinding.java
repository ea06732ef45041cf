/*
 * Binds list_item_title_rv_full, a layout whose root is a RecyclerView and which has no other
 * bound views. inflate creates the view, and bind null-checks it before casting it to
 * RecyclerView.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;

/** Wraps the RecyclerView */
public final class ListItemTitleRvFullBinding implements ViewBinding {
  @NonNull public final RecyclerView rootView;

  public ListItemTitleRvFullBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTitleRvFullBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTitleRvFullBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation, so a true flag with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.list_item_title_rv_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTitleRvFullBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException unless the layout's root is a RecyclerView.
    return new ListItemTitleRvFullBinding((RecyclerView) rootView);
  }
}
