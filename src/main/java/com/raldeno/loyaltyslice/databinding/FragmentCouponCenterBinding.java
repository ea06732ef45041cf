package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.loyaltyslice.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_coupon_center: a LinearLayout root holding a TabLayout and a ViewPager2,
 * both required.
 */
public final class FragmentCouponCenterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 couponsPager;

  @NonNull
  public final TabLayout typeTabs;

  /**
   * Takes typeTabs before couponsPager, the reverse of the field order. The two types differ, so
   * swapped arguments do not compile.
   */
  public FragmentCouponCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout typeTabs, @NonNull ViewPager2 couponsPager) {
    this.rootView = rootView;
    this.couponsPager = couponsPager;
    this.typeTabs = typeTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_coupon_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponCenterBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      // Field names differ from ids: typeTabs is tl_type and couponsPager is vp_coupons.
      id = R.id.tl_type;
      TabLayout typeTabs = ViewBindings.findChildViewById(rootView, id);
      if (typeTabs == null) {
        break missingId;
      }

      id = R.id.vp_coupons;
      ViewPager2 couponsPager = ViewBindings.findChildViewById(rootView, id);
      if (couponsPager == null) {
        break missingId;
      }

      return new FragmentCouponCenterBinding((LinearLayout) rootView, typeTabs, couponsPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
