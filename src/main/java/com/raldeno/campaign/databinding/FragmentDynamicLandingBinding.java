/*
 * Binds the fragment_dynamic_landing layout: a ConstraintLayout root holding an app bar, a tab
 * strip, a title, a nested empty-state section, a skeleton view and a ViewPager2. inflate creates
 * the tree and defers to bind. bind resolves each child by id in a fixed order and wraps the
 * v_empty subtree in its own ViewDynamicLandingEmptyBinding. The first absent id stops the lookups
 * and is reported in a NullPointerException.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.campaign.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDynamicLandingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same object as root, because bind assigns both from rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Wraps the view found under v_empty, giving access to that section's own children through a
   * separate binding.
   */
  @NonNull
  public final ViewDynamicLandingEmptyBinding emptyBinding;

  /**
   * Typed as a plain View, so only View operations are available on it without a cast.
   */
  @NonNull
  public final View vSkeleton;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentDynamicLandingBinding(@NonNull ConstraintLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView tvRecommendTitle,
      @NonNull ViewDynamicLandingEmptyBinding emptyBinding, @NonNull View vSkeleton,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.constraintLayout = constraintLayout;
    this.tabLayout = tabLayout;
    this.tvRecommendTitle = tvRecommendTitle;
    this.emptyBinding = emptyBinding;
    this.vSkeleton = vSkeleton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDynamicLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching happens by hand
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dynamic_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicLandingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried, so a break reports exactly that id. Lookups run from
    // appBarLayout to viewPager; a missing tab_layout means tv_recommend_title and later ids are
    // never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup is needed here: this field is the root view itself, cast once more under a
      // second name.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.v_empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }
      // v_empty is bound only after its presence is checked; any exception thrown by the nested
      // bind passes straight out of this method.
      ViewDynamicLandingEmptyBinding emptyBinding = ViewDynamicLandingEmptyBinding.bind(vEmpty);

      id = R.id.v_skeleton;
      View vSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (vSkeleton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentDynamicLandingBinding((ConstraintLayout) rootView, appBarLayout,
          constraintLayout, tabLayout, tvRecommendTitle, emptyBinding, vSkeleton, viewPager);
    }
    // Reached only through a break, when id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
