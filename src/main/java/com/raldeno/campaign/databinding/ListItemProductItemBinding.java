/*
 * Binds the list_item_product_item layout: a ConstraintLayout root with three ImageViews and six
 * TextViews. inflate creates the tree and calls bind, which resolves every child by id in one
 * fixed order. bind then passes them all to the constructor, or throws for the first one absent.
 * Field order, parameter order and lookup order all match, so the positional constructor call in
 * bind lines up one to one.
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

public final class ListItemProductItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView ivAddToWishList;

  @NonNull public final ImageView ivThumbnail;

  @NonNull public final ImageView ivTop;

  @NonNull public final TextView tvDisplayPrice;

  @NonNull public final TextView tvLabel;

  @NonNull public final TextView tvNumber;

  @NonNull public final TextView tvStrikeThruPrice;

  @NonNull public final TextView tvSubtitle;

  @NonNull public final TextView tvTitle;

  /**
   * Takes the nine children in the same order as the fields. tvDisplayPrice through tvTitle are
   * all TextViews, so a swapped argument would still compile.
   */
  public ListItemProductItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddToWishList,
      @NonNull ImageView ivThumbnail,
      @NonNull ImageView ivTop,
      @NonNull TextView tvDisplayPrice,
      @NonNull TextView tvLabel,
      @NonNull TextView tvNumber,
      @NonNull TextView tvStrikeThruPrice,
      @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAddToWishList = ivAddToWishList;
    this.ivThumbnail = ivThumbnail;
    this.ivTop = ivTop;
    this.tvDisplayPrice = tvDisplayPrice;
    this.tvLabel = tvLabel;
    this.tvNumber = tvNumber;
    this.tvStrikeThruPrice = tvStrikeThruPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, but attaching is deferred to addView. That runs only for
    // attachToParent true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductItemBinding bind(@NonNull View rootView) {
    // Each step stores the next id before its lookup, so a break leaves id on the missing child.
    // For example, with iv_add_to_wish_list and iv_thumbnail present but iv_top absent, the
    // message names iv_top and later children are never searched.
    int id;
    missingId: {
      id = R.id.iv_add_to_wish_list;
      ImageView ivAddToWishList = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToWishList == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_display_price;
      TextView tvDisplayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayPrice == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_strike_thru_price;
      TextView tvStrikeThruPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStrikeThruPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ListItemProductItemBinding(
          (ConstraintLayout) rootView,
          ivAddToWishList,
          ivThumbnail,
          ivTop,
          tvDisplayPrice,
          tvLabel,
          tvNumber,
          tvStrikeThruPrice,
          tvSubtitle,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
