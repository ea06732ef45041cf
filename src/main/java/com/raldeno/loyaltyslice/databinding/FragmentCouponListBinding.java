/*
 * Binds fragment_coupon_list, whose ConstraintLayout root holds an empty-state ConstraintLayout, a
 * ComposeView, an icon, a SavedStateRecyclerView and a title text. The root is exposed twice, as
 * rootView and as clRoot, and bind passes the same object for both. bind finds five children by
 * id, casts the root, and passes everything to a constructor whose parameters are ordered
 * differently from the field declarations.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;
import com.raldeno.pandakit.ui.view.SavedStateRecyclerView;

public final class FragmentCouponListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeHistory;

  @NonNull
  public final ConstraintLayout clEmptyContainer;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final SavedStateRecyclerView rvCouponCenterCoupons;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final ImageView ivIcon;

  /**
   * After rootView, parameters run clEmptyContainer, clRoot, composeHistory, ivIcon,
   * rvCouponCenterCoupons, tvEmptyTitle, unlike the field order. clEmptyContainer and clRoot are
   * both ConstraintLayout, so swapping them compiles and silently misassigns.
   */
  public FragmentCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyContainer, @NonNull ConstraintLayout clRoot,
      @NonNull ComposeView composeHistory, @NonNull ImageView ivIcon,
      @NonNull SavedStateRecyclerView rvCouponCenterCoupons, @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.composeHistory = composeHistory;
    this.clEmptyContainer = clEmptyContainer;
    this.clRoot = clRoot;
    this.rvCouponCenterCoupons = rvCouponCenterCoupons;
    this.tvEmptyTitle = tvEmptyTitle;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root rather than parent.
    // Attaching is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponListBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      // The search covers the root's descendants but not the root itself, so cl_empty_container
      // has to be a real child.
      id = R.id.cl_empty_container;
      ConstraintLayout clEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyContainer == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only once cl_empty_container was found; if that child is missing, the
      // missing-view exception comes first.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.compose_history;
      ComposeView composeHistory = ViewBindings.findChildViewById(rootView, id);
      if (composeHistory == null) {
        break missingId;
      }

      // Field names differ from ids: ivIcon is iv_icon, rvCouponCenterCoupons is rv_coupon_center_coupons,
      // tvEmptyTitle is tv_empty_title.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_coupon_center_coupons;
      // A view under rv_coupon_center_coupons that is not a SavedStateRecyclerView throws
      // ClassCastException at this assignment, not the missing-view exception.
      SavedStateRecyclerView rvCouponCenterCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCouponCenterCoupons == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // clRoot fills both the rootView and clRoot slots, so getRoot() and the clRoot field return
      // the very same view.
      return new FragmentCouponListBinding(clRoot, clEmptyContainer, clRoot, composeHistory,
          ivIcon, rvCouponCenterCoupons, tvEmptyTitle);
    }
    // id is the last one assigned before the break, so the message names the first of the five
    // lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
