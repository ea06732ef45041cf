/*
 * Binds the fragment_plp layout, rooted at a TouchSensorConstraintLayout, to fourteen typed child
 * views plus a nested ViewNotificationOptInBinding for the view_opt_in subtree. Both inflate
 * overloads end in bind. bind looks up every required id in a fixed order, stops at the first one
 * absent and throws with its resource name, so a returned binding never holds a null field. Five
 * of the children are ComposeViews, alongside app bar, coordinator, container and recycler views.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;
import com.raldeno.listingslice.plp.views.ProductListingRefineBar;
import com.raldeno.listingslice.plp.views.ProductListingTitleHeaderView;
import com.raldeno.listingslice.plp.views.TouchSensorConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPlpBinding implements ViewBinding {
  @NonNull
  public final TouchSensorConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final ComposeView composeHeaderBrand;

  @NonNull
  public final ComposeView composeMenu;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ProductListingTitleHeaderView headerView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llSticker;

  @NonNull
  public final ComposeView plpNavToolbar;

  @NonNull
  public final ComposeView quickFilterBar;

  @NonNull
  public final ProductListingRefineBar refineBar;

  @NonNull
  public final RecyclerView rvPlpContent;

  /**
   * Holds a binding rather than a view. bind finds the view with id view_opt_in and passes it to
   * ViewNotificationOptInBinding.bind, so callers reach that subtree through this object.
   */
  @NonNull
  public final ViewNotificationOptInBinding viewOptIn;

  @NonNull
  public static FragmentPlpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind always gets the layout root; the parent, if given, only
    // supplies layout params unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.fragment_plp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view. The lookups stop at
    // the first gap, so later ids are reported only after earlier ones are present.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.compose_header_brand;
      ComposeView composeHeaderBrand = ViewBindings.findChildViewById(rootView, id);
      if (composeHeaderBrand == null) {
        break missingId;
      }

      id = R.id.compose_menu;
      ComposeView composeMenu = ViewBindings.findChildViewById(rootView, id);
      if (composeMenu == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.header_view;
      // The lookup is typed by assignment. A view with id header_view of another class throws
      // ClassCastException here, not the missing-view exception.
      ProductListingTitleHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_sticker;
      LinearLayout llSticker = ViewBindings.findChildViewById(rootView, id);
      if (llSticker == null) {
        break missingId;
      }

      id = R.id.plp_nav_toolbar;
      ComposeView plpNavToolbar = ViewBindings.findChildViewById(rootView, id);
      if (plpNavToolbar == null) {
        break missingId;
      }

      id = R.id.quick_filter_bar;
      ComposeView quickFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (quickFilterBar == null) {
        break missingId;
      }

      id = R.id.refine_bar;
      ProductListingRefineBar refineBar = ViewBindings.findChildViewById(rootView, id);
      if (refineBar == null) {
        break missingId;
      }

      id = R.id.rv_plp_content;
      RecyclerView rvPlpContent = ViewBindings.findChildViewById(rootView, id);
      if (rvPlpContent == null) {
        break missingId;
      }

      id = R.id.view_opt_in;
      // Only the presence of the view_opt_in view is checked here. Anything thrown by the nested
      // bind call below passes up unchanged rather than through the missing-id path.
      View viewOptIn = ViewBindings.findChildViewById(rootView, id);
      if (viewOptIn == null) {
        break missingId;
      }
      ViewNotificationOptInBinding binding_viewOptIn =
          ViewNotificationOptInBinding.bind(viewOptIn);

      // Arguments must follow the constructor's parameter order. Five of them are ComposeViews, so
      // swapping two would still compile but store the wrong view in a field.
      return new FragmentPlpBinding((TouchSensorConstraintLayout) rootView, appBarLayout,
          collapsingLayout, composeHeaderBrand, composeMenu, composeView, coordinatorLayout,
          flContainer, headerView, llContainer, llSticker, plpNavToolbar, quickFilterBar,
          refineBar, rvPlpContent, binding_viewOptIn);
    }
    // Example: with app_bar_layout and collapsing_layout present but compose_header_brand absent,
    // the third check breaks with id = R.id.compose_header_brand. The message names that entry,
    // and compose_menu and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FragmentPlpBinding(@NonNull TouchSensorConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull ComposeView composeHeaderBrand, @NonNull ComposeView composeMenu,
      @NonNull ComposeView composeView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout flContainer, @NonNull ProductListingTitleHeaderView headerView,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llSticker,
      @NonNull ComposeView plpNavToolbar, @NonNull ComposeView quickFilterBar,
      @NonNull ProductListingRefineBar refineBar, @NonNull RecyclerView rvPlpContent,
      @NonNull ViewNotificationOptInBinding viewOptIn) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.composeHeaderBrand = composeHeaderBrand;
    this.composeMenu = composeMenu;
    this.composeView = composeView;
    this.coordinatorLayout = coordinatorLayout;
    this.flContainer = flContainer;
    this.headerView = headerView;
    this.llContainer = llContainer;
    this.llSticker = llSticker;
    this.plpNavToolbar = plpNavToolbar;
    this.quickFilterBar = quickFilterBar;
    this.refineBar = refineBar;
    this.rvPlpContent = rvPlpContent;
    this.viewOptIn = viewOptIn;
  }

  @Override
  @NonNull
  public TouchSensorConstraintLayout getRoot() {
    return rootView;
  }
}
