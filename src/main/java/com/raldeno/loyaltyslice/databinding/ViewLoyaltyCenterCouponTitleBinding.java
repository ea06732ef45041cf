/*
 * Binds view_loyalty_center_coupon_title, whose whole layout is one TextView, kept as rootView
 * with no child fields; bind only checks for null and casts.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ViewLoyaltyCenterCouponTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ViewLoyaltyCenterCouponTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyCenterCouponTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyCenterCouponTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the TextView as the returned view; attaching, when asked,
    // goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_loyalty_center_coupon_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyCenterCouponTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLoyaltyCenterCouponTitleBinding((TextView) rootView);
  }
}
