/*
 * Gives typed access to the views of the view_dynamic_landing_banner layout: a ConstraintLayout
 * root holding a NestedRecycleViewScrollableHost, an Indicator and a ViewPager2. Callers either
 * inflate the layout through inflate, which then hands the new root to bind, or pass an already
 * inflated root straight to bind. bind looks up each required child in a fixed order and throws as
 * soon as one is absent, so an instance exists only when all three child views were found.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.viewpager.indicator.Indicator;
import com.raldeno.campaign.R;
import com.raldeno.pandakit.ui.NestedRecycleViewScrollableHost;

/**
 * 组件banner
 */
public final class ViewDynamicLandingBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NestedRecycleViewScrollableHost hostVp;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final ViewPager2 vpBanner;

  public ViewDynamicLandingBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedRecycleViewScrollableHost hostVp, @NonNull Indicator indicator,
      @NonNull ViewPager2 vpBanner) {
    this.rootView = rootView;
    this.hostVp = hostVp;
    this.indicator = indicator;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynamicLandingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDynamicLandingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // is always left false here and done by addView below, so a caller passing attachToParent true
    // must also pass a non-null parent.
    View root = inflater.inflate(R.layout.view_dynamic_landing_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDynamicLandingBannerBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to one shared error path, and id always holds the id tried
    // last, so the message names the first missing view: if host_vp is found but indicator is not,
    // it reports indicator and vp_banner is never looked up.
    missingId: {
      id = R.id.host_vp;
      NestedRecycleViewScrollableHost hostVp = ViewBindings.findChildViewById(rootView, id);
      if (hostVp == null) {
        break missingId;
      }

      id = R.id.indicator;
      Indicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all three children were found.
      return new ViewDynamicLandingBannerBinding((ConstraintLayout) rootView, hostVp, indicator,
          vpBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
