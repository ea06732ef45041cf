/*
 * Binds the coupon card layout's views to typed final fields so callers can reach them without
 * their own lookups. inflate attaches the layout into a caller-supplied parent and then hands that
 * parent to bind. bind looks up every required child id in a fixed order and stops at the first
 * one that is absent. The discount block is not kept as a raw view: its view is bound in turn into
 * a ViewCouponDiscountBinding, so that block's three text views must also be present.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.pandakit.R;

public final class ViewCouponBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout flCardViewContainer;

  @NonNull
  public final FrameLayout flCoupon;

  @NonNull
  public final ImageView ivAccessCouponTag;

  @NonNull
  public final ImageView ivFreeShipping;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ViewCouponDiscountBinding lCouponDiscount;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llFreeShipping;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCta;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final DrawableTextView tvDetail;

  @NonNull
  public final TextView tvFreeShippingCount;

  @NonNull
  public final TextView tvFreeShippingMultiple;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSpace;

  public ViewCouponBinding(@NonNull View rootView, @NonNull FrameLayout divider,
      @NonNull FrameLayout flCardViewContainer, @NonNull FrameLayout flCoupon,
      @NonNull ImageView ivAccessCouponTag, @NonNull ImageView ivFreeShipping,
      @NonNull ImageView ivStatus, @NonNull ViewCouponDiscountBinding lCouponDiscount,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llFreeShipping,
      @NonNull TextView tvAvailable, @NonNull TextView tvCode, @NonNull TextView tvCta,
      @NonNull TextView tvDate, @NonNull DrawableTextView tvDetail,
      @NonNull TextView tvFreeShippingCount, @NonNull TextView tvFreeShippingMultiple,
      @NonNull TextView tvTitle, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.divider = divider;
    this.flCardViewContainer = flCardViewContainer;
    this.flCoupon = flCoupon;
    this.ivAccessCouponTag = ivAccessCouponTag;
    this.ivFreeShipping = ivFreeShipping;
    this.ivStatus = ivStatus;
    this.lCouponDiscount = lCouponDiscount;
    this.llContainer = llContainer;
    this.llFreeShipping = llFreeShipping;
    this.tvAvailable = tvAvailable;
    this.tvCode = tvCode;
    this.tvCta = tvCta;
    this.tvDate = tvDate;
    this.tvDetail = tvDetail;
    this.tvFreeShippingCount = tvFreeShippingCount;
    this.tvFreeShippingMultiple = tvFreeShippingMultiple;
    this.tvTitle = tvTitle;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCouponBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, and parent is both the attach target and
    // the root given to bind, so null fails here with the message "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views under parent; calling this again on the
    // same parent adds another copy of them.
    inflater.inflate(R.layout.view_coupon, parent);
    // bind receives the parent, so ids are searched among all of parent's descendants, including
    // any views parent held before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewCouponBinding bind(@NonNull View rootView) {
    // Holds the id being checked; when a lookup fails, the break leaves it set to the missing
    // view's id so the error can name it.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the constructor
    // call and falling through to the throw below; the method returns from inside the block only
    // when all eighteen lookups succeed.
    missingId: {
      id = R.id.divider;
      // The lookup's result type is inferred from the variable, so a view with this id but of
      // another class raises ClassCastException here instead of the missing-view error.
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_card_view_container;
      FrameLayout flCardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCardViewContainer == null) {
        break missingId;
      }

      id = R.id.fl_coupon;
      FrameLayout flCoupon = ViewBindings.findChildViewById(rootView, id);
      if (flCoupon == null) {
        break missingId;
      }

      id = R.id.iv_access_coupon_tag;
      ImageView ivAccessCouponTag = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessCouponTag == null) {
        break missingId;
      }

      id = R.id.iv_free_shipping;
      ImageView ivFreeShipping = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeShipping == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.l_coupon_discount;
      View lCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lCouponDiscount == null) {
        break missingId;
      }
      // The nested view is bound as soon as it is found, before the later ids are checked; if one
      // of its own children is missing, or it is not a LinearLayout, that exception propagates
      // from here and the remaining coupon ids are never examined.
      ViewCouponDiscountBinding binding_lCouponDiscount = ViewCouponDiscountBinding.bind(lCouponDiscount);

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_free_shipping;
      LinearLayout llFreeShipping = ViewBindings.findChildViewById(rootView, id);
      if (llFreeShipping == null) {
        break missingId;
      }

      id = R.id.tv_available;
      TextView tvAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_cta;
      TextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      DrawableTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping_count;
      TextView tvFreeShippingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeShippingCount == null) {
        break missingId;
      }

      id = R.id.tv_free_shipping_multiple;
      TextView tvFreeShippingMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeShippingMultiple == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      return new ViewCouponBinding(rootView, divider, flCardViewContainer, flCoupon,
          ivAccessCouponTag, ivFreeShipping, ivStatus, binding_lCouponDiscount, llContainer,
          llFreeShipping, tvAvailable, tvCode, tvCta, tvDate, tvDetail, tvFreeShippingCount,
          tvFreeShippingMultiple, tvTitle, viewSpace);
    }
    // Turns the numeric id left by the failed lookup into its resource name; for example, if
    // tv_cta and tv_date are both absent, the checks stop at tv_cta, so only that name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
