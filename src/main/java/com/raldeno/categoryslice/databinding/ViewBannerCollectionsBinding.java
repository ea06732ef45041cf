/*
 * Wraps the banner collections view: a ConstraintLayout root with a ViewPager2, an Indicator, and
 * two TextSwitchers for title and subtitle. inflate hands the new tree to bind, which finds all
 * four children by id in one pass and throws naming the first absent one. The fields let code
 * drive the pager, indicator and text switchers directly, without searching the view tree again.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.viewpager.indicator.Indicator;
import com.raldeno.categoryslice.R;

public final class ViewBannerCollectionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Indicator indicatorBanner;

  @NonNull
  public final TextSwitcher tsSubtitle;

  @NonNull
  public final TextSwitcher tsTitle;

  @NonNull
  public final ViewPager2 vpBanner;

  public ViewBannerCollectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Indicator indicatorBanner, @NonNull TextSwitcher tsSubtitle,
      @NonNull TextSwitcher tsTitle, @NonNull ViewPager2 vpBanner) {
    this.rootView = rootView;
    this.indicatorBanner = indicatorBanner;
    this.tsSubtitle = tsSubtitle;
    this.tsTitle = tsTitle;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. Only when attachToParent is true does it add the root via addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_banner_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerCollectionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run indicator, subtitle switcher, title switcher, pager. A missing indicator is
    // reported even if the pager is missing too, because the search stops at the first failure.
    missingId: {
      id = R.id.indicator_banner;
      Indicator indicatorBanner = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBanner == null) {
        break missingId;
      }

      id = R.id.ts_subtitle;
      TextSwitcher tsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSubtitle == null) {
        break missingId;
      }

      id = R.id.ts_title;
      TextSwitcher tsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsTitle == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // All four references are final and set at construction, so a binding stays tied to this one
      // view tree for its lifetime.
      return new ViewBannerCollectionsBinding((ConstraintLayout) rootView, indicatorBanner,
          tsSubtitle, tsTitle, vpBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
