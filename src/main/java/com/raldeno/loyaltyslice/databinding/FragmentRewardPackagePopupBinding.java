/*
 * Binds the reward package popup layout to typed references for its root ConstraintLayout and four
 * child views. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * child by resource id in a fixed order and returns a binding only when all of them are present;
 * otherwise it throws with the first missing id's name.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.loyaltyslice.R;

public final class FragmentRewardPackagePopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  public FragmentRewardPackagePopupBinding(@NonNull ConstraintLayout root, @NonNull Button btnYes,
      @NonNull ImageView ivCover, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnYes = btnYes;
    this.ivCover = ivCover;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRewardPackagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardPackagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as a source of layout params. If it were true, inflate would
    // return parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_reward_package_popup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardPackagePopupBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentRewardPackagePopupBinding((ConstraintLayout) rootView, btnYes, ivCover,
          tvTip, tvTitle);
    }
    // This is reached only through a break, with id left at the lookup that failed: if btn_yes is
    // found but iv_cover is not, the message names iv_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
