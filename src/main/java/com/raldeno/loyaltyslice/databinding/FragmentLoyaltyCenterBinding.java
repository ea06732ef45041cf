/*
 * Binds fragment_loyalty_center, a FrameLayout root, to nine required children: the FrameLayouts
 * container and titleBar, an ImageView, two LinearLayouts, two SavedStateRecyclerViews and two
 * TextViews. Both inflate overloads inflate the tree detached and then defer to bind. bind looks
 * the children up in a fixed order and builds the binding only when all nine were found.
 * Constructor parameters follow the field declaration order one for one.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;
import com.raldeno.pandakit.ui.view.SavedStateRecyclerView;

public final class FragmentLoyaltyCenterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSlidingPanel;

  @NonNull
  public final LinearLayout llSlidingPanelContainer;

  @NonNull
  public final SavedStateRecyclerView rvBottomSheet;

  @NonNull
  public final SavedStateRecyclerView rvContainer;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvAllTiers;

  @NonNull
  public final TextView tvStaticInfoTitle;

  /**
   * Several parameters share a type: container and titleBar, the two LinearLayouts, the two
   * recycler views and the two TextViews. Any of those pairs could be swapped without a compile
   * error, so callers must keep this order.
   */
  public FragmentLoyaltyCenterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivBack,
      @NonNull LinearLayout llSlidingPanel, @NonNull LinearLayout llSlidingPanelContainer,
      @NonNull SavedStateRecyclerView rvBottomSheet,
      @NonNull SavedStateRecyclerView rvContainer, @NonNull FrameLayout titleBar,
      @NonNull TextView tvAllTiers, @NonNull TextView tvStaticInfoTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivBack = ivBack;
    this.llSlidingPanel = llSlidingPanel;
    this.llSlidingPanelContainer = llSlidingPanelContainer;
    this.rvBottomSheet = rvBottomSheet;
    this.rvContainer = rvContainer;
    this.titleBar = titleBar;
    this.tvAllTiers = tvAllTiers;
    this.tvStaticInfoTitle = tvStaticInfoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, and the
    // caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_loyalty_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyCenterBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      // Order is container, iv_back, ll_sliding_panel, ll_sliding_panel_container,
      // rv_bottom_sheet, rv_container, title_bar, tv_all_tiers, tv_static_info_title. If title_bar
      // and tv_all_tiers are both absent, only title_bar is reported.
      id = R.id.container;
      // The lookup skips the root view itself, so the root cannot satisfy the container lookup
      // even if it carried that id.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_sliding_panel;
      LinearLayout llSlidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (llSlidingPanel == null) {
        break missingId;
      }

      id = R.id.ll_sliding_panel_container;
      // This lookup is separate from ll_sliding_panel and searches all descendants of the root, so
      // each id must be on its own view wherever it sits in the tree.
      LinearLayout llSlidingPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSlidingPanelContainer == null) {
        break missingId;
      }

      id = R.id.rv_bottom_sheet;
      // A view under rv_bottom_sheet of a type other than SavedStateRecyclerView throws
      // ClassCastException at this assignment, not the missing-view exception.
      SavedStateRecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      id = R.id.rv_container;
      SavedStateRecyclerView rvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_all_tiers;
      TextView tvAllTiers = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTiers == null) {
        break missingId;
      }

      id = R.id.tv_static_info_title;
      TextView tvStaticInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticInfoTitle == null) {
        break missingId;
      }

      // The root is cast without a check after all nine lookups succeed. A non-FrameLayout root
      // therefore throws ClassCastException only when every child exists.
      return new FragmentLoyaltyCenterBinding((FrameLayout) rootView, container, ivBack,
          llSlidingPanel, llSlidingPanelContainer, rvBottomSheet, rvContainer, titleBar, tvAllTiers,
          tvStaticInfoTitle);
    }
    // id holds the lookup that broke out, and getResourceName turns it into the full name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
