/*
 * Binds the fragment_claiming_reward layout, a ConstraintLayout root, to eight required children:
 * a Button, an ImageView, a LinearLayout, four TextViews and a DrawableTextView. Both inflate
 * overloads end in bind, which resolves each child under the root and hands all of them to the
 * constructor, or throws if any is absent. Constructor parameters follow the field declaration
 * order one for one.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.loyaltyslice.R;

public final class FragmentClaimingRewardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvSuccessTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final DrawableTextView tvUser;

  /**
   * Five parameters are plain TextViews, so swapping any two of tvAddress, tvSuccess,
   * tvSuccessTitle and tvTitle would still compile but misassign the fields.
   */
  public FragmentClaimingRewardBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnYes,
      @NonNull ImageView ivCover, @NonNull LinearLayout llSuccess, @NonNull TextView tvAddress,
      @NonNull TextView tvSuccess, @NonNull TextView tvSuccessTitle, @NonNull TextView tvTitle,
      @NonNull DrawableTextView tvUser) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.ivCover = ivCover;
    this.llSuccess = llSuccess;
    this.tvAddress = tvAddress;
    this.tvSuccess = tvSuccess;
    this.tvSuccessTitle = tvSuccessTitle;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClaimingRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned tree is detached; the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClaimingRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from it while attachToRoot stays false;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_claiming_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClaimingRewardBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      // Lookups run btn_yes, iv_cover, ll_success, tv_address, tv_success, tv_success_title,
      // tv_title, tv_user; if both iv_cover and tv_user are missing, only iv_cover is reported,
      // because the block is left at the first failure.
      id = R.id.btn_yes;
      // findChildViewById returns the type the variable declares, so a view with this id that is
      // not a Button throws ClassCastException here rather than the missing-view exception.
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_success;
      LinearLayout llSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llSuccess == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user;
      // tvUser is the only DrawableTextView; a plain TextView under tv_user would fail the same
      // way at this assignment.
      DrawableTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException, but only after all eight children were found.
      return new FragmentClaimingRewardBinding((ConstraintLayout) rootView, btnYes, ivCover,
          llSuccess, tvAddress, tvSuccess, tvSuccessTitle, tvTitle, tvUser);
    }
    // id holds whichever lookup broke out last, so the message names exactly the first absent
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
