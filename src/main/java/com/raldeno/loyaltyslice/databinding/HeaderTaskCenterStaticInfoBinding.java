/*
 * Binds the static info header of the task center under a ConstraintLayout root. It exposes a
 * reward container, a background image, a DrawableTextView for reward orders and two text views.
 * inflate builds the tree and hands it to bind. bind resolves each child in order, reuses the root
 * as rootLayout, and returns a complete binding or throws with the first missing id's name.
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

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.loyaltyslice.R;

public final class HeaderTaskCenterStaticInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clRewardContainer;

  /**
   * This is the same object as root; bind assigns both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final DrawableTextView tvRewardOrders;

  @NonNull
  public final TextView tvStaticInfoTitle;

  @NonNull
  public final TextView tvViewTip;

  /**
   * Stores each reference as given without checking it. Callers other than bind must supply views
   * from the same tree themselves.
   */
  public HeaderTaskCenterStaticInfoBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clRewardContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivBackground, @NonNull DrawableTextView tvRewardOrders,
      @NonNull TextView tvStaticInfoTitle, @NonNull TextView tvViewTip) {
    this.root = root;
    this.clRewardContainer = clRewardContainer;
    this.rootLayout = rootLayout;
    this.ivBackground = ivBackground;
    this.tvRewardOrders = tvRewardOrders;
    this.tvStaticInfoTitle = tvStaticInfoTitle;
    this.tvViewTip = tvViewTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderTaskCenterStaticInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTaskCenterStaticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value as the layout root, which is what bind must search;
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.header_task_center_static_info, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTaskCenterStaticInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_reward_container;
      ConstraintLayout clRewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (clRewardContainer == null) {
        break missingId;
      }

      // The cast sits between lookups: if cl_reward_container exists but the root is not a
      // ConstraintLayout, bind throws ClassCastException before iv_background is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tv_reward_orders;
      // The found view must be a DrawableTextView for this assignment to succeed.
      DrawableTextView tvRewardOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardOrders == null) {
        break missingId;
      }

      id = R.id.tv_static_info_title;
      TextView tvStaticInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_tip;
      TextView tvViewTip = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTip == null) {
        break missingId;
      }

      return new HeaderTaskCenterStaticInfoBinding((ConstraintLayout) rootView, clRewardContainer,
          rootLayout, ivBackground, tvRewardOrders, tvStaticInfoTitle, tvViewTip);
    }
    // For example, with tv_view_tip absent and all earlier views present, the message names
    // tv_view_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
