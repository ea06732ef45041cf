/*
 * Binds the fragment_order_tracking_pager layout to typed fields: a LinearLayout root that holds a
 * NoticeBar, a TabLayout and a ViewPager2. Both inflate overloads end in bind. It looks up each
 * child by id and either builds the binding or throws an exception that names the first id it
 * could not find. Once built, the final fields point at the same view instances for the binding's
 * whole life.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.orderslice.R;
import com.raldeno.pandakit.ui.view.NoticeBar;
import com.google.android.material.tabs.TabLayout;

public final class FragmentOrderTrackingPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NoticeBar noticeBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the given views as they are, with no checks; only bind verifies that the views exist.
   */
  public FragmentOrderTrackingPagerBinding(@NonNull LinearLayout rootView,
      @NonNull NoticeBar noticeBar, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.noticeBar = noticeBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentOrderTrackingPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTrackingPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately means the parent only supplies layout params
    // during inflation, and the returned root is always the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_order_tracking_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTrackingPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nb_notice_bar;
      NoticeBar noticeBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeBar == null) {
        break missingId;
      }

      id = R.id.tl_type;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_tracking;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentOrderTrackingPagerBinding((LinearLayout) rootView, noticeBar, tabLayout,
          viewPager);
    }
    // This line is reached only through break, so id holds the lookup that failed. For example, if
    // tl_type is absent, noticeBar was found and the message names the tl_type resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
