/*
 * Binds the list_item_brand_item layout: a ConstraintLayout root with two ImageViews and a
 * TextView. inflate builds the row view and hands it to bind. bind looks up the three children in
 * order and throws a NullPointerException naming the first one it cannot find.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.campaign.R;

public final class ListItemBrandItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * An ImageView of its own, separate from the thumbnail and resolved by its own id.
   */
  @NonNull
  public final ImageView ivAddToFavorite;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvBrandName;

  public ListItemBrandItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivAddToFavorite, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvBrandName) {
    this.root = root;
    this.ivAddToFavorite = ivAddToFavorite;
    this.ivThumbnail = ivThumbnail;
    this.tvBrandName = tvBrandName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemBrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout params; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBrandItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports it. If iv_add_to_favorite is missing, the
    // message names it and neither of the other two is searched.
    missingId: {
      id = R.id.iv_add_to_favorite;
      ImageView ivAddToFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToFavorite == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ListItemBrandItemBinding((ConstraintLayout) rootView, ivAddToFavorite, ivThumbnail,
          tvBrandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
