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
  public final ViewPager2 vpCoupons;

  @NonNull
  public final TabLayout tlType;

  /**
   * Takes tlType before vpCoupons, the reverse of the field order. The two types differ, so
   * swapped arguments do not compile.
   */
  public FragmentCouponCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlType, @NonNull ViewPager2 vpCoupons) {
    this.rootView = rootView;
    this.vpCoupons = vpCoupons;
    this.tlType = tlType;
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
      // Field names differ from ids: tlType is tl_type and vpCoupons is vp_coupons.
      id = R.id.tl_type;
      TabLayout tlType = ViewBindings.findChildViewById(rootView, id);
      if (tlType == null) {
        break missingId;
      }

      id = R.id.vp_coupons;
      ViewPager2 vpCoupons = ViewBindings.findChildViewById(rootView, id);
      if (vpCoupons == null) {
        break missingId;
      }

      return new FragmentCouponCenterBinding((LinearLayout) rootView, tlType, vpCoupons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
