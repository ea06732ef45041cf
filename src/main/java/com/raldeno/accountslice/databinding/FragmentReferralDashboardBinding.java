/*
 * Binds the fragment_referral_dashboard layout: a ConstraintLayout root with 27 child views found
 * by id, covering buttons, step images, fee and headline texts, a scroll view and divider views.
 * inflate builds the tree and hands it to bind. bind casts the root once for rootContainer and
 * searches for the other children in a fixed order. It returns a binding only when every child
 * exists. The first absent id ends the search and is reported by name in a NullPointerException,
 * and the binding keeps no other state.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.Button;

public final class FragmentReferralDashboardBinding implements ViewBinding {
  /**
   * This is the same object as rootContainer; bind fills both from the one root view it receives.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Button here is the appkit class imported above, not android.widget.Button. The found view must
   * be that class for the assignment in bind to succeed.
   */
  @NonNull
  public final Button btnRule;

  @NonNull
  public final Button btnShare;

  /**
   * Found by id lookup like the other children, unlike rootContainer, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * A ConstraintLayout Group refers to other views by id, and setting its visibility applies to
   * all of them. This binding holds only the Group, not the views it lists.
   */
  @NonNull
  public final Group groupRewards;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivReferral;

  @NonNull
  public final ImageView ivStepOne;

  @NonNull
  public final ImageView ivStepThree;

  @NonNull
  public final ImageView ivStepTwo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvDescFee;

  @NonNull
  public final TextView tvDescOne;

  @NonNull
  public final TextView tvDescStepOne;

  @NonNull
  public final TextView tvDescStepThree;

  @NonNull
  public final TextView tvDescStepTwo;

  @NonNull
  public final TextView tvDescThree;

  @NonNull
  public final TextView tvRefereeFee;

  @NonNull
  public final TextView tvRefereeHeadline;

  @NonNull
  public final TextView tvReferrerFee;

  @NonNull
  public final TextView tvReferrerHeadline;

  @NonNull
  public final TextView tvSteps;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewRewards;

  /**
   * This field and the two step views are typed as plain View, so any view carrying the id is
   * accepted without a narrower class check.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewStepOne;

  @NonNull
  public final View viewStepTwo;

  /**
   * Stores all 29 references as given, with no checks. Only bind guarantees that each one is a
   * real, non-null view, so a direct caller must ensure that itself.
   */
  public FragmentReferralDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRule, @NonNull Button btnShare, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout rootContainer, @NonNull Group groupRewards,
      @NonNull ImageView ivArrowRight, @NonNull ImageView ivReferral, @NonNull ImageView ivStepOne,
      @NonNull ImageView ivStepThree, @NonNull ImageView ivStepTwo, @NonNull ScrollView scrollView,
      @NonNull Space space, @NonNull TextView tvDescFee, @NonNull TextView tvDescOne,
      @NonNull TextView tvDescStepOne, @NonNull TextView tvDescStepThree,
      @NonNull TextView tvDescStepTwo, @NonNull TextView tvDescThree,
      @NonNull TextView tvRefereeFee, @NonNull TextView tvRefereeHeadline,
      @NonNull TextView tvReferrerFee, @NonNull TextView tvReferrerHeadline,
      @NonNull TextView tvSteps, @NonNull TextView tvTitle, @NonNull TextView tvViewRewards,
      @NonNull View viewLine, @NonNull View viewStepOne, @NonNull View viewStepTwo) {
    this.rootView = rootView;
    this.btnRule = btnRule;
    this.btnShare = btnShare;
    this.clContainer = clContainer;
    this.rootContainer = rootContainer;
    this.groupRewards = groupRewards;
    this.ivArrowRight = ivArrowRight;
    this.ivReferral = ivReferral;
    this.ivStepOne = ivStepOne;
    this.ivStepThree = ivStepThree;
    this.ivStepTwo = ivStepTwo;
    this.scrollView = scrollView;
    this.space = space;
    this.tvDescFee = tvDescFee;
    this.tvDescOne = tvDescOne;
    this.tvDescStepOne = tvDescStepOne;
    this.tvDescStepThree = tvDescStepThree;
    this.tvDescStepTwo = tvDescStepTwo;
    this.tvDescThree = tvDescThree;
    this.tvRefereeFee = tvRefereeFee;
    this.tvRefereeHeadline = tvRefereeHeadline;
    this.tvReferrerFee = tvReferrerFee;
    this.tvReferrerHeadline = tvReferrerHeadline;
    this.tvSteps = tvSteps;
    this.tvTitle = tvTitle;
    this.tvViewRewards = tvViewRewards;
    this.viewLine = viewLine;
    this.viewStepOne = viewStepOne;
    this.viewStepTwo = viewStepTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that attaching happens by hand below. Either way,
    // parent still supplies the root's layout params. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_referral_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralDashboardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookup order decides which id gets reported when several are missing, since only the first
    // null breaks out. For example, if both tv_title and view_line are absent, the message names
    // tv_title and view_line is never searched.
    missingId: {
      id = R.id.btn_rule;
      // The generic lookup returns the found view unchecked. A view with this id but of another
      // class fails the assignment with ClassCastException rather than breaking out.
      Button btnRule = ViewBindings.findChildViewById(rootView, id);
      if (btnRule == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // The root itself is rootContainer, taken by cast rather than searched for, so this step
      // cannot break out. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any later lookup runs.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.group_rewards;
      Group groupRewards = ViewBindings.findChildViewById(rootView, id);
      if (groupRewards == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_referral;
      ImageView ivReferral = ViewBindings.findChildViewById(rootView, id);
      if (ivReferral == null) {
        break missingId;
      }

      id = R.id.iv_step_one;
      ImageView ivStepOne = ViewBindings.findChildViewById(rootView, id);
      if (ivStepOne == null) {
        break missingId;
      }

      id = R.id.iv_step_three;
      ImageView ivStepThree = ViewBindings.findChildViewById(rootView, id);
      if (ivStepThree == null) {
        break missingId;
      }

      id = R.id.iv_step_two;
      ImageView ivStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivStepTwo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_desc_fee;
      // This lookup and the other TextView lookups below assign into TextView variables. A
      // matching id on a view of another class throws ClassCastException instead of being reported
      // as missing.
      TextView tvDescFee = ViewBindings.findChildViewById(rootView, id);
      if (tvDescFee == null) {
        break missingId;
      }

      id = R.id.tv_desc_one;
      TextView tvDescOne = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOne == null) {
        break missingId;
      }

      id = R.id.tv_desc_step_one;
      TextView tvDescStepOne = ViewBindings.findChildViewById(rootView, id);
      if (tvDescStepOne == null) {
        break missingId;
      }

      id = R.id.tv_desc_step_three;
      TextView tvDescStepThree = ViewBindings.findChildViewById(rootView, id);
      if (tvDescStepThree == null) {
        break missingId;
      }

      id = R.id.tv_desc_step_two;
      TextView tvDescStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvDescStepTwo == null) {
        break missingId;
      }

      id = R.id.tv_desc_three;
      TextView tvDescThree = ViewBindings.findChildViewById(rootView, id);
      if (tvDescThree == null) {
        break missingId;
      }

      id = R.id.tv_referee_fee;
      TextView tvRefereeFee = ViewBindings.findChildViewById(rootView, id);
      if (tvRefereeFee == null) {
        break missingId;
      }

      id = R.id.tv_referee_headline;
      TextView tvRefereeHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvRefereeHeadline == null) {
        break missingId;
      }

      id = R.id.tv_referrer_fee;
      TextView tvReferrerFee = ViewBindings.findChildViewById(rootView, id);
      if (tvReferrerFee == null) {
        break missingId;
      }

      id = R.id.tv_referrer_headline;
      TextView tvReferrerHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvReferrerHeadline == null) {
        break missingId;
      }

      id = R.id.tv_steps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_rewards;
      TextView tvViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvViewRewards == null) {
        break missingId;
      }

      id = R.id.view_line;
      // The result is kept as a View, so only absence can stop this step.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_step_one;
      View viewStepOne = ViewBindings.findChildViewById(rootView, id);
      if (viewStepOne == null) {
        break missingId;
      }

      id = R.id.view_step_two;
      View viewStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewStepTwo == null) {
        break missingId;
      }

      // Reached only when all 27 lookups have succeeded. The second root cast cannot fail here
      // because the same cast already passed for rootContainer.
      return new FragmentReferralDashboardBinding((ConstraintLayout) rootView, btnRule, btnShare,
          clContainer, rootContainer, groupRewards, ivArrowRight, ivReferral, ivStepOne,
          ivStepThree, ivStepTwo, scrollView, space, tvDescFee, tvDescOne, tvDescStepOne,
          tvDescStepThree, tvDescStepTwo, tvDescThree, tvRefereeFee, tvRefereeHeadline,
          tvReferrerFee, tvReferrerHeadline, tvSteps, tvTitle, tvViewRewards, viewLine, viewStepOne,
          viewStepTwo);
    }
    // Reached only through a break, with id still set to the first absent view. getResourceName
    // expands it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
