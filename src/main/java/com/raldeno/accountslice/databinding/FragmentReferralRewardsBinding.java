/*
 * Binds the fragment_referral_rewards layout: a LinearLayout root holding an error FrameLayout, a
 * TabLayout and a ViewPager2. inflate builds the tree and calls bind. bind looks up the three
 * children by id in that order and builds the binding once all three exist. It only collects
 * references; nothing here connects the tabs to the pager's pages or fills the error container.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.accountslice.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentReferralRewardsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flErrorContainer;

  @NonNull
  public final TabLayout tlType;

  @NonNull
  public final ViewPager2 vpReferralRewards;

  public FragmentReferralRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flErrorContainer, @NonNull TabLayout tlType,
      @NonNull ViewPager2 vpReferralRewards) {
    this.rootView = rootView;
    this.flErrorContainer = flErrorContainer;
    this.tlType = tlType;
    this.vpReferralRewards = vpReferralRewards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still provides layout params. The
    // manual addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_referral_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralRewardsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The search stops at the first null. If fl_error_container and vp_referral_rewards were both
    // absent, only fl_error_container would be named in the exception.
    missingId: {
      id = R.id.fl_error_container;
      FrameLayout flErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (flErrorContainer == null) {
        break missingId;
      }

      id = R.id.tl_type;
      TabLayout tlType = ViewBindings.findChildViewById(rootView, id);
      if (tlType == null) {
        break missingId;
      }

      id = R.id.vp_referral_rewards;
      ViewPager2 vpReferralRewards = ViewBindings.findChildViewById(rootView, id);
      if (vpReferralRewards == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a wrong root type shows up as
      // ClassCastException only when every child was found.
      return new FragmentReferralRewardsBinding((LinearLayout) rootView, flErrorContainer, tlType,
          vpReferralRewards);
    }
    // Reached only by a break. The int id is turned into its full resource name so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
