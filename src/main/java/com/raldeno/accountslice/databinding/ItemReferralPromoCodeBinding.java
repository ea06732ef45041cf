/*
 * Inflates item_referral_promo_code and binds its ConstraintLayout root, which also serves as
 * contentLayout. It also binds a divider View, a FrameLayout, a nested ViewCouponDiscountBinding
 * and four TextViews. bind casts the root, then checks each id in order and builds the nested
 * binding partway through. It returns the full binding or throws a NullPointerException naming the
 * first missing id.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.pandakit.databinding.ViewCouponDiscountBinding;

public final class ItemReferralPromoCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a separate child: bind stores the cast root here, so contentLayout and rootView are one
   * object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout couponLayout;

  /**
   * A nested binding rather than a view, built from the view with id l_coupon_discount. Reach that
   * section's children through this object.
   */
  @NonNull
  public final ViewCouponDiscountBinding couponDiscount;

  @NonNull
  public final TextView tvPromoCode;

  @NonNull
  public final TextView rule;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvValidDate;

  public ItemReferralPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull FrameLayout couponLayout, @NonNull ViewCouponDiscountBinding couponDiscount,
      @NonNull TextView tvPromoCode, @NonNull TextView rule, @NonNull TextView title,
      @NonNull TextView tvValidDate) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.couponLayout = couponLayout;
    this.couponDiscount = couponDiscount;
    this.tvPromoCode = tvPromoCode;
    this.rule = rule;
    this.title = title;
    this.tvValidDate = tvValidDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReferralPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReferralPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is performed by the addView below, so a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.item_referral_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferralPromoCodeBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, since ViewBindings.findChildViewById never returns the
    // root itself. A non-ConstraintLayout root throws ClassCastException before any id is checked.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The ids are checked in this order: divider, fl_coupon, l_coupon_discount, tv_promo_code,
    // tv_rule, tv_title, tv_valid_date. For example, if tv_rule and tv_valid_date are both
    // missing, the message names tv_rule.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_coupon;
      FrameLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.l_coupon_discount;
      // Fetched as a plain View because it only serves as the root handed to
      // ViewCouponDiscountBinding.bind.
      View lCouponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lCouponDiscount == null) {
        break missingId;
      }
      // This nested bind runs midway, after divider and fl_coupon are confirmed but before the
      // four text views are checked. Any exception it throws leaves this method uncaught.
      ViewCouponDiscountBinding couponDiscount = ViewCouponDiscountBinding.bind(lCouponDiscount);

      id = R.id.tv_promo_code;
      TextView tvPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoCode == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The same R.id.tv_title is used by ItemPartnerHeaderBinding; the search here is limited to
      // this root's descendants.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_valid_date;
      TextView tvValidDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValidDate == null) {
        break missingId;
      }

      return new ItemReferralPromoCodeBinding((ConstraintLayout) rootView, contentLayout, divider,
          couponLayout, couponDiscount, tvPromoCode, rule, title, tvValidDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
