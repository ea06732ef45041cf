/*
 * Binds the item_reward_order layout's ImageView and three TextViews to final fields under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks each id up under the root
 * in a fixed order. It either builds the binding with every field set or throws a
 * NullPointerException naming the first id it could not find. Callers then read the public fields
 * and getRoot to fill and attach the row.
 */
package com.raldeno.loyaltyslice.databinding;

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

import com.raldeno.loyaltyslice.R;

public final class ItemRewardOrderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRewardOrderPicture;

  @NonNull
  public final TextView tvRewardOrderDate;

  @NonNull
  public final TextView tvRewardOrderDetail;

  @NonNull
  public final TextView tvRewardOrderName;

  public ItemRewardOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRewardOrderPicture,
      @NonNull TextView tvRewardOrderDate, @NonNull TextView tvRewardOrderDetail, @NonNull TextView tvRewardOrderName) {
    this.rootView = rootView;
    this.ivRewardOrderPicture = ivRewardOrderPicture;
    this.tvRewardOrderDate = tvRewardOrderDate;
    this.tvRewardOrderDetail = tvRewardOrderDetail;
    this.tvRewardOrderName = tvRewardOrderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching stays
    // false here and is done by hand below. When attachToParent is true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_reward_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardOrderBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id in `id`.
    int id;
    missingId: {
      id = R.id.iv_reward_order_picture;
      ImageView ivRewardOrderPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardOrderPicture == null) {
        break missingId;
      }

      id = R.id.tv_reward_order_date;
      TextView tvRewardOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_reward_order_detail;
      TextView tvRewardOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardOrderDetail == null) {
        break missingId;
      }

      id = R.id.tv_reward_order_name;
      TextView tvRewardOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardOrderName == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a ConstraintLayout
      // throws ClassCastException here, after all four lookups have passed.
      return new ItemRewardOrderBinding((ConstraintLayout) rootView, ivRewardOrderPicture, tvRewardOrderDate, tvRewardOrderDetail, tvRewardOrderName);
    }
    // getResourceName turns the int id back into a readable resource name. If only the last lookup
    // failed, that name ends in id/tv_reward_order_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
