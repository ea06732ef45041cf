/*
 * Binds a home screen rooted at a FrameLayout. Its children include a collapsing toolbar, an
 * AppBarLayout, a CoordinatorLayout, a tab strip, a ViewPager2, a RefreshControl, a logo image and
 * two ComposeViews. inflate creates the tree unattached, optionally adds it to parent, and calls
 * bind. bind resolves nine children in a fixed order, casts the root to FrameLayout, and either
 * returns the complete binding or throws, naming the first id it could not find. All view
 * references are final, so each inflated tree needs its own binding.
 */
package com.raldeno.discoveryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.appkit.ui.views.RefreshControl;
import com.raldeno.discoveryslice.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDiscoveryHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingBar;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final ComposeView composeMask;

  @NonNull
  public final CoordinatorLayout coordinatorDiscovery;

  /**
   * Resolved from id iv_logo, not logo.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final RefreshControl refreshDiscoveryHome;

  /**
   * Resolved from id star_header and must be an AppBarLayout.
   */
  @NonNull
  public final AppBarLayout starHeader;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentDiscoveryHomeBinding(@NonNull FrameLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingBar, @NonNull ComposeView composeHeader,
      @NonNull ComposeView composeMask, @NonNull CoordinatorLayout coordinatorDiscovery,
      @NonNull ImageView logo, @NonNull RefreshControl refreshDiscoveryHome,
      @NonNull AppBarLayout starHeader, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.collapsingBar = collapsingBar;
    this.composeHeader = composeHeader;
    this.composeMask = composeMask;
    this.coordinatorDiscovery = coordinatorDiscovery;
    this.logo = logo;
    this.refreshDiscoveryHome = refreshDiscoveryHome;
    this.starHeader = starHeader;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind gets the layout root rather than parent; parent only
    // contributes layout params here.
    View root = inflater.inflate(R.layout.fragment_discovery_home, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup sets id before searching, so at the break id always names the view that was
      // just not found; for example, if tab_layout is absent, the seven earlier lookups succeed
      // and the message names tab_layout.
      id = R.id.collapsing_bar;
      CollapsingToolbarLayout collapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingBar == null) {
        break missingId;
      }

      id = R.id.compose_header;
      ComposeView composeHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeHeader == null) {
        break missingId;
      }

      id = R.id.compose_mask;
      ComposeView composeMask = ViewBindings.findChildViewById(rootView, id);
      if (composeMask == null) {
        break missingId;
      }

      id = R.id.coordinator_discovery;
      // findChildViewById returns null when no view has the id; a view found with a different type
      // fails with ClassCastException at this assignment instead.
      CoordinatorLayout coordinatorDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorDiscovery == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.refresh_discovery_home;
      RefreshControl refreshDiscoveryHome = ViewBindings.findChildViewById(rootView, id);
      if (refreshDiscoveryHome == null) {
        break missingId;
      }

      id = R.id.star_header;
      AppBarLayout starHeader = ViewBindings.findChildViewById(rootView, id);
      if (starHeader == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type is reported only after every child
      // has been found.
      return new FragmentDiscoveryHomeBinding((FrameLayout) rootView, collapsingBar, composeHeader,
          composeMask, coordinatorDiscovery, logo, refreshDiscoveryHome, starHeader, tabLayout,
          viewPager);
    }
    // getResourceName yields a package-qualified name such as package:id/view_pager, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
