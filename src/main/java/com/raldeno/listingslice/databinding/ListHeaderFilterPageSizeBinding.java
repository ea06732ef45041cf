/*
 * Binds the list_header_filter_page_size layout, whose ConstraintLayout root holds a size TextView
 * and a title TextView. bind finds both by id and returns the binding, or throws a
 * NullPointerException carrying the resource name of the first one that is absent.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;

public final class ListHeaderFilterPageSizeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView title;

  public ListHeaderFilterPageSizeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView size,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderFilterPageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderFilterPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching through addView makes inflate return the
    // layout's own root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.list_header_filter_page_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderFilterPageSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The root is cast only when the binding is built, so a missing child is reported even if the
    // root is not a ConstraintLayout.
    missingId: {
      // Size is looked up first, so if tv_size and tv_title are both absent, the message names
      // tv_size.
      id = R.id.tv_size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListHeaderFilterPageSizeBinding((ConstraintLayout) rootView, size, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
