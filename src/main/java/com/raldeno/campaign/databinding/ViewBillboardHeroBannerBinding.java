/*
 * Binds view_billboard_hero_banner: a ConstraintLayout root holding a
 * NestedRecycleViewScrollableHost, an Indicator and a ViewPager2. inflate creates the tree and
 * calls bind, which resolves the three children by id. It builds the binding only when all are
 * present, otherwise throwing with the missing id's resource name.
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

public final class ViewBillboardHeroBannerBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final NestedRecycleViewScrollableHost hostVp;

  @NonNull public final Indicator indicator;

  @NonNull public final ViewPager2 vpBanner;

  /**
   * hostVp, indicator and vpBanner are all required; bind() throws instead of passing null for any of
   * them.
   */
  public ViewBillboardHeroBannerBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull NestedRecycleViewScrollableHost hostVp,
      @NonNull Indicator indicator,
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
  public static ViewBillboardHeroBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBillboardHeroBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation. The addView below attaches the root
    // afterwards when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.view_billboard_hero_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBillboardHeroBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go host_vp, indicator, vp_banner and stop at the first miss; id keeps that view's id
    // for the message. The vpBanner field is found under vp_banner, not an id named after it.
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException; the children
      // are passed in the same order as the fields.
      return new ViewBillboardHeroBannerBinding(
          (ConstraintLayout) rootView, hostVp, indicator, vpBanner);
    }
    // getResourceName yields the full name of the stored id, so a layout without vp_banner
    // produces a message ending in id/vp_banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
