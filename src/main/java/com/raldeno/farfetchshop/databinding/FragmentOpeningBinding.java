package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.farfetchshop.R;

public final class FragmentOpeningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnToLink;

  @NonNull
  public final ImageView ivMainContent;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final SurfaceView playerMainContent;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvToLink;

  private FragmentOpeningBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnToLink, @NonNull ImageView ivMainContent, @NonNull ImageView ivVolume, @NonNull SurfaceView playerMainContent, @NonNull Space spaceTop, @NonNull TextView tvAd, @NonNull TextView tvSkip, @NonNull TextView tvToLink) {
    this.rootView = rootView;
    this.btnToLink = btnToLink;
    this.ivMainContent = ivMainContent;
    this.ivVolume = ivVolume;
    this.playerMainContent = playerMainContent;
    this.spaceTop = spaceTop;
    this.tvAd = tvAd;
    this.tvSkip = tvSkip;
    this.tvToLink = tvToLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_opening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpeningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_to_link;
      Button btnToLink = ViewBindings.findChildViewById(rootView, id);
      if (btnToLink == null) {
        break missingId;
      }

      id = R.id.iv_main_content;
      ImageView ivMainContent = ViewBindings.findChildViewById(rootView, id);
      if (ivMainContent == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.player_main_content;
      SurfaceView playerMainContent = ViewBindings.findChildViewById(rootView, id);
      if (playerMainContent == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_to_link;
      TextView tvToLink = ViewBindings.findChildViewById(rootView, id);
      if (tvToLink == null) {
        break missingId;
      }

      return new FragmentOpeningBinding((ConstraintLayout) rootView, btnToLink, ivMainContent, ivVolume, playerMainContent, spaceTop, tvAd, tvSkip, tvToLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
