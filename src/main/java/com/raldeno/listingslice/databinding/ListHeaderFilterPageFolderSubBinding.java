/*
 * Binds the list_header_filter_page_folder_sub layout, a ConstraintLayout root with an ImageView
 * and a FilterSubHeaderTextView inside. bind resolves the two children by id and hands them, with
 * the root, to the constructor, or else throws with the missing id. The inflate overloads only
 * create the view and defer to bind.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;
import com.raldeno.listingslice.filter.views.FilterSubHeaderTextView;

public final class ListHeaderFilterPageFolderSubBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the one cast root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final FilterSubHeaderTextView subHeader;

  public ListHeaderFilterPageFolderSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView folderIcon,
      @NonNull FilterSubHeaderTextView subHeader) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.folderIcon = folderIcon;
    this.subHeader = subHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderFilterPageFolderSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderFilterPageFolderSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_header_filter_page_folder_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderFilterPageFolderSubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when children are missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_folder_sub;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.tv_sub_header;
      // findChildViewById is generic, so its result is cast to FilterSubHeaderTextView at this
      // assignment. A view with this id but of another class throws ClassCastException here.
      FilterSubHeaderTextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      return new ListHeaderFilterPageFolderSubBinding((ConstraintLayout) rootView, contentLayout,
          folderIcon, subHeader);
    }
    // Reached only after a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
