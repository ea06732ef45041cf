/*
 * Binds the view_brand_story layout: a ConstraintLayout root holding a scroll host, an Indicator,
 * a LinearLayout, two TextSwitchers, a title text and a ViewPager2. inflate inflates the layout
 * detached, attaches it only when asked, and passes the root to bind. bind resolves the seven
 * children in order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The result exposes each view as a public final
 * field, fixed for the life of the instance.
 */
package com.raldeno.homeslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.viewpager.indicator.Indicator;
import com.raldeno.homeslice.R;
import com.raldeno.pandakit.ui.NestedRecycleViewScrollableHost;

public final class ViewBrandStoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as NestedRecycleViewScrollableHost and found under host_vp, a separate id from the
   * viewPager field below.
   */
  @NonNull
  public final NestedRecycleViewScrollableHost viewPagerHost;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final LinearLayout switchLayout;

  /**
   * TextSwitcher is a platform ViewSwitcher for TextViews. It holds child text views and animates
   * between them when its text changes.
   */
  @NonNull
  public final TextSwitcher subTitleSwitcher;

  @NonNull
  public final TextSwitcher titleSwitcher;

  @NonNull
  public final TextView titleText;

  /**
   * ViewPager2 is the AndroidX pager built on RecyclerView. Here it is only located.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public ViewBrandStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedRecycleViewScrollableHost viewPagerHost, @NonNull Indicator indicator,
      @NonNull LinearLayout switchLayout, @NonNull TextSwitcher subTitleSwitcher,
      @NonNull TextSwitcher titleSwitcher, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPagerHost = viewPagerHost;
    this.indicator = indicator;
    this.switchLayout = switchLayout;
    this.subTitleSwitcher = subTitleSwitcher;
    this.titleSwitcher = titleSwitcher;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, the same object bind was given.
    return rootView;
  }

  @NonNull
  public static ViewBrandStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrandStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, and any attaching happens through the
    // addView below. A true flag with a null parent therefore calls addView on null.
    View root = inflater.inflate(R.layout.view_brand_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrandStoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Seven lookups run in order from host_vp to viewPager, and a break leaves id at the first one
    // that failed. If ts_desc_title is absent, the four ids before it were found, the message
    // names ts_desc_title, and tv_title and viewPager are not searched.
    missingId: {
      id = R.id.host_vp;
      // The generic result is cast to NestedRecycleViewScrollableHost on assignment. A view of
      // another class under host_vp throws ClassCastException instead of taking the break.
      NestedRecycleViewScrollableHost viewPagerHost = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHost == null) {
        break missingId;
      }

      id = R.id.indicator;
      Indicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.ts_desc_sub_title;
      TextSwitcher subTitleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (subTitleSwitcher == null) {
        break missingId;
      }

      id = R.id.ts_desc_title;
      TextSwitcher titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws if the root has another type. Argument order must match
      // the constructor, which takes two TextSwitchers in a row: sub-title first, then title.
      return new ViewBrandStoryBinding((ConstraintLayout) rootView, viewPagerHost, indicator,
          switchLayout, subTitleSwitcher, titleSwitcher, titleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
