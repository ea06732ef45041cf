/*
 * Binds the views of the layout_referral_rewards_empty layout: an invite button, an icon, and a
 * title and a subtitle text. inflate builds the layout detached, optionally adds it to a parent,
 * then calls bind. bind resolves the four children in the order listed and reports only the first
 * one absent, so once that id is restored a later one may be reported next.
 */
package com.raldeno.accountslice.databinding;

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

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.Button;

/**
 * Holds the views of layout_referral_rewards_empty. btnInvite is the appkit Button, not the
 * platform one, so the XML element must be that class or a subclass.
 */
public final class LayoutReferralRewardsEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnInvite;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public LayoutReferralRewardsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInvite, @NonNull ImageView iconImage, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferralRewardsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container to build params for, and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReferralRewardsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; attaching happens below through addView, which adds root as the
    // parent's last child.
    View root = inflater.inflate(R.layout.layout_referral_rewards_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferralRewardsEmptyBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.btn_invite;
      // If the view with this id is of another class, the generic lookup throws ClassCastException
      // at this assignment, not the NullPointerException below.
      Button btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_empty_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast is only reached after all four children
      // were found.
      return new LayoutReferralRewardsEmptyBinding((ConstraintLayout) rootView, btnInvite,
          iconImage, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
