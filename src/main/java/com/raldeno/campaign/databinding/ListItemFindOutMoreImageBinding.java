/*
 * Inflates list_item_find_out_more_image and binds its ConstraintLayout root, thumbnail ImageView
 * and content TextView. Both inflate overloads delegate to bind, which looks up each child by id
 * inside the root. It then either builds the binding or throws, naming the first id it could not
 * find.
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

public final class ListItemFindOutMoreImageBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView tvContent;

  @NonNull public final ImageView ivThumbnail;

  /**
   * Parameters come in a different order than the fields, with ivThumbnail before tvContent;
   * positional callers must follow the parameters.
   */
  public ListItemFindOutMoreImageBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.ivThumbnail = ivThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFindOutMoreImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFindOutMoreImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView after inflation and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_find_out_more_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFindOutMoreImageBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // child. For example, if iv_thumbnail is found but tv_content is not, the message reports
    // tv_content.
    int id;
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ListItemFindOutMoreImageBinding((ConstraintLayout) rootView, ivThumbnail, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
