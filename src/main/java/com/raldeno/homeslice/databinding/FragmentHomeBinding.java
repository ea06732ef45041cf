/*
 * Binds the fragment_home layout: a FrameLayout root and 24 required descendant views, mixing
 * platform widgets, AndroidX and Material containers, Compose host views, a Lottie animation view
 * and a RefreshControl type. inflate inflates the layout detached, attaches it on request and
 * hands the root to bind. bind resolves every child in a fixed order and builds the binding only
 * when all 24 are present. Otherwise it throws at the first absent one, naming it by resource
 * name. The resulting instance keeps public final references to each view, so callers reach them
 * as fields instead of repeated findViewById calls.
 */
package com.raldeno.homeslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldeno.appkit.ui.views.RefreshControl;
import com.raldeno.homeslice.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ComposeView backToTopView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CollapsingToolbarLayout collapsingBar;

  @NonNull
  public final ComposeView searchBarCompose;

  @NonNull
  public final ComposeView starLogoCompose;

  @NonNull
  public final FrameLayout searchBarLayout;

  @NonNull
  public final FrameLayout starLogoLayout;

  @NonNull
  public final FrameLayout titleBarLayout;

  @NonNull
  public final ImageView heroBackground;

  @NonNull
  public final ImageView searchBarIcon;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final ImageView titleBarIcon;

  @NonNull
  public final ImageView titleLogo;

  @NonNull
  public final ImageView wishListIcon;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final ComposeView loginNoticeBarView;

  @NonNull
  public final ComposeView popupView;

  @NonNull
  public final RefreshControl refreshControl;

  @NonNull
  public final RecyclerView homeList;

  @NonNull
  public final ComposeView skeletonView;

  @NonNull
  public final ComposeView starOverlay;

  @NonNull
  public final LottieAnimationView visualSearchTip;

  @NonNull
  public final TextView switchText;

  /**
   * Parameters follow the same order bind passes them in: root first, then the 24 children,
   * grouped in the order the ids are looked up. Each is stored by reference, so the binding and
   * the view tree share the same view objects. Reordering parameters of the same type, such as the
   * seven ComposeViews, would still compile but swap fields silently.
   */
  public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ComposeView backToTopView, @NonNull CoordinatorLayout container,
      @NonNull CollapsingToolbarLayout collapsingBar, @NonNull ComposeView searchBarCompose,
      @NonNull ComposeView starLogoCompose, @NonNull FrameLayout searchBarLayout,
      @NonNull FrameLayout starLogoLayout, @NonNull FrameLayout titleBarLayout,
      @NonNull ImageView heroBackground, @NonNull ImageView searchBarIcon,
      @NonNull ImageView switchIcon, @NonNull ImageView titleBarIcon,
      @NonNull ImageView titleLogo, @NonNull ImageView wishListIcon,
      @NonNull LinearLayout switchLayout, @NonNull ComposeView loginNoticeBarView,
      @NonNull ComposeView popupView, @NonNull RefreshControl refreshControl,
      @NonNull RecyclerView homeList, @NonNull ComposeView skeletonView,
      @NonNull ComposeView starOverlay, @NonNull LottieAnimationView visualSearchTip,
      @NonNull TextView switchText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backToTopView = backToTopView;
    this.container = container;
    this.collapsingBar = collapsingBar;
    this.searchBarCompose = searchBarCompose;
    this.starLogoCompose = starLogoCompose;
    this.searchBarLayout = searchBarLayout;
    this.starLogoLayout = starLogoLayout;
    this.titleBarLayout = titleBarLayout;
    this.heroBackground = heroBackground;
    this.searchBarIcon = searchBarIcon;
    this.switchIcon = switchIcon;
    this.titleBarIcon = titleBarIcon;
    this.titleLogo = titleLogo;
    this.wishListIcon = wishListIcon;
    this.switchLayout = switchLayout;
    this.loginNoticeBarView = loginNoticeBarView;
    this.popupView = popupView;
    this.refreshControl = refreshControl;
    this.homeList = homeList;
    this.skeletonView = skeletonView;
    this.starOverlay = starOverlay;
    this.visualSearchTip = visualSearchTip;
    this.switchText = switchText;
  }

  /**
   * Returns the root with its FrameLayout type, matching the cast done in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root is built without parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent because addView is called on it directly. The
   * inflated root is always passed to bind, whether or not it was attached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // All 24 lookups must pass to reach the constructor, and the first failure decides which id is
    // reported. For example, if cl_container is absent, app_bar and back_to_top_view were already
    // found, id is R.id.cl_container, and the remaining 21 lookups are skipped.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById returns a generic type that is cast on assignment. A view with this id
      // but another class throws ClassCastException rather than taking the break.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back_to_top_view;
      // ComposeView is the Android View that hosts Jetpack Compose content. This layout has seven
      // of them, and each is found by its own id like any other view.
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      id = R.id.cl_container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.collapsing_bar;
      // CollapsingToolbarLayout and AppBarLayout are Material components. bind only requires that
      // they exist under these ids and does not configure them.
      CollapsingToolbarLayout collapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingBar == null) {
        break missingId;
      }

      id = R.id.compose_search_bar;
      ComposeView searchBarCompose = ViewBindings.findChildViewById(rootView, id);
      if (searchBarCompose == null) {
        break missingId;
      }

      id = R.id.compose_star_logo;
      ComposeView starLogoCompose = ViewBindings.findChildViewById(rootView, id);
      if (starLogoCompose == null) {
        break missingId;
      }

      id = R.id.fl_search_bar;
      FrameLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.fl_star_logo;
      FrameLayout starLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (starLogoLayout == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      FrameLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_hero_bg;
      ImageView heroBackground = ViewBindings.findChildViewById(rootView, id);
      if (heroBackground == null) {
        break missingId;
      }

      id = R.id.iv_search_bar;
      ImageView searchBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarIcon == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.iv_title_bar;
      ImageView titleBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleBarIcon == null) {
        break missingId;
      }

      id = R.id.iv_title_logo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, id);
      if (titleLogo == null) {
        break missingId;
      }

      id = R.id.iv_wish_list;
      ImageView wishListIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishListIcon == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      // ll_switch also appears in ViewBrandStoryBinding, but this class reads it from
      // com.raldeno.homeslice.R. The lookup only needs the id to resolve inside this layout.
      LinearLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.login_notice_bar_view;
      ComposeView loginNoticeBarView = ViewBindings.findChildViewById(rootView, id);
      if (loginNoticeBarView == null) {
        break missingId;
      }

      id = R.id.popup_view;
      ComposeView popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = R.id.rl_home_list;
      // rl_home_list and rv_home_list are separate ids and yield differently typed views, so each
      // lookup must keep its own id for the error message to be accurate.
      RefreshControl refreshControl = ViewBindings.findChildViewById(rootView, id);
      if (refreshControl == null) {
        break missingId;
      }

      id = R.id.rv_home_list;
      RecyclerView homeList = ViewBindings.findChildViewById(rootView, id);
      if (homeList == null) {
        break missingId;
      }

      id = R.id.skeleton_view;
      ComposeView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      id = R.id.star_overlay;
      ComposeView starOverlay = ViewBindings.findChildViewById(rootView, id);
      if (starOverlay == null) {
        break missingId;
      }

      id = R.id.tip_visual_search;
      // LottieAnimationView comes from the Lottie library. It is located here like any other view.
      LottieAnimationView visualSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (visualSearchTip == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after every lookup
      // succeeded.
      return new FragmentHomeBinding((FrameLayout) rootView, appBar, backToTopView, container,
          collapsingBar, searchBarCompose, starLogoCompose, searchBarLayout, starLogoLayout,
          titleBarLayout, heroBackground, searchBarIcon, switchIcon, titleBarIcon, titleLogo,
          wishListIcon, switchLayout, loginNoticeBarView, popupView, refreshControl, homeList,
          skeletonView, starOverlay, visualSearchTip, switchText);
    }
    // getResourceName returns the full package:type/entry name, and throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
