/*
 * Binds list_item_title_rv, whose root is a RecyclerView with no other bound views; getRoot
 * returns it already typed as RecyclerView. inflate creates the view, and bind checks and casts
 * it.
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
public final class ListItemTitleRvBinding implements ViewBinding {
  @NonNull public final RecyclerView rootView;

  public ListItemTitleRvBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTitleRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTitleRvBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching is left to addView, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.list_item_title_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTitleRvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new ListItemTitleRvBinding((RecyclerView) rootView);
  }
}
