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

/**
 * Holds all nine child views of list_item_product_item; bind() throws rather than build an
 * instance with any of them absent.
 */
public final class ListItemProductItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView addToWishList;

  @NonNull public final ImageView thumbnail;

  @NonNull public final ImageView top;

  @NonNull public final TextView displayPrice;

  @NonNull public final TextView label;

  @NonNull public final TextView number;

  @NonNull public final TextView strikeThruPrice;

  @NonNull public final TextView subtitle;

  @NonNull public final TextView title;

  /**
   * Three ImageViews and six TextViews share types, so swapped arguments would still compile; keep
   * the order matching bind().
   */
  public ListItemProductItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView addToWishList,
      @NonNull ImageView thumbnail,
      @NonNull ImageView top,
      @NonNull TextView displayPrice,
      @NonNull TextView label,
      @NonNull TextView number,
      @NonNull TextView strikeThruPrice,
      @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addToWishList = addToWishList;
    this.thumbnail = thumbnail;
    this.top = top;
    this.displayPrice = displayPrice;
    this.label = label;
    this.number = number;
    this.strikeThruPrice = strikeThruPrice;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only gives layout params, and the view is added below
    // once if requested.
    View root = inflater.inflate(R.layout.list_item_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first missing view; id is set before each so the error
    // names that view. A layout lacking both tv_label and tv_title reports only tv_label.
    missingId: {
      id = R.id.iv_add_to_wish_list;
      ImageView addToWishList = ViewBindings.findChildViewById(rootView, id);
      if (addToWishList == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_display_price;
      TextView displayPrice = ViewBindings.findChildViewById(rootView, id);
      if (displayPrice == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.tv_strike_thru_price;
      TextView strikeThruPrice = ViewBindings.findChildViewById(rootView, id);
      if (strikeThruPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ListItemProductItemBinding(
          (ConstraintLayout) rootView,
          addToWishList,
          thumbnail,
          top,
          displayPrice,
          label,
          number,
          strikeThruPrice,
          subtitle,
          title);
    }
    // Only reached by a break; the view's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
