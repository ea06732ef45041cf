/*
 * Binds the fragment_referral_rewards_page layout: a ConstraintLayout root holding a content
 * Group, a RecyclerView, a DrawableTextView and an included empty-state layout. bind casts the
 * root first, then looks up each child by id. The included layout's root is found like any other
 * child and wrapped in its own LayoutReferralRewardsEmptyBinding, so its inner views are reached
 * through llReferralRewardsEmpty rather than as fields here. A missing child raises a
 * NullPointerException naming its resource.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.DrawableTextView;

public final class FragmentReferralRewardsPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, since bind fills both from the root view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final Group groupContent;

  /**
   * This holds a binding object for the included layout rather than a view; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutReferralRewardsEmptyBinding llReferralRewardsEmpty;

  @NonNull
  public final RecyclerView rvReferralRewardsPromoCodes;

  @NonNull
  public final DrawableTextView tvReferralDashboard;

  public FragmentReferralRewardsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull Group groupContent,
      @NonNull LayoutReferralRewardsEmptyBinding llReferralRewardsEmpty,
      @NonNull RecyclerView rvReferralRewardsPromoCodes,
      @NonNull DrawableTextView tvReferralDashboard) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.groupContent = groupContent;
    this.llReferralRewardsEmpty = llReferralRewardsEmpty;
    this.rvReferralRewardsPromoCodes = rvReferralRewardsPromoCodes;
    this.tvReferralDashboard = tvReferralDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralRewardsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralRewardsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflating with false. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_referral_rewards_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralRewardsPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup and never causes a break. A root of another type throws
      // ClassCastException even when every child exists.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.group_content;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.ll_referral_rewards_empty;
      // Kept as a plain View so that the nested binding's bind, not this lookup, decides what the
      // included root must be.
      View llReferralRewardsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llReferralRewardsEmpty == null) {
        break missingId;
      }
      // The nested bind runs before the last two lookups. If it throws,
      // rv_referral_rewards_promo_codes and tv_referral_dashboard are never searched.
      LayoutReferralRewardsEmptyBinding binding_llReferralRewardsEmpty = LayoutReferralRewardsEmptyBinding.bind(llReferralRewardsEmpty);

      id = R.id.rv_referral_rewards_promo_codes;
      RecyclerView rvReferralRewardsPromoCodes = ViewBindings.findChildViewById(rootView, id);
      if (rvReferralRewardsPromoCodes == null) {
        break missingId;
      }

      id = R.id.tv_referral_dashboard;
      DrawableTextView tvReferralDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvReferralDashboard == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw included view, so callers of this
      // class never see that view directly.
      return new FragmentReferralRewardsPageBinding((ConstraintLayout) rootView, rootContainer,
          groupContent, binding_llReferralRewardsEmpty, rvReferralRewardsPromoCodes,
          tvReferralDashboard);
    }
    // Reached only through a break, with id still naming the first absent child. getResourceName
    // expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
