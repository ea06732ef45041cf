package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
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

public final class FragmentAccessOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView accessTextIcon;

  @NonNull
  public final TextView accessTextView;

  @NonNull
  public final ImageView accessTierIcon;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView startShopView;

  private FragmentAccessOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accessTextIcon, @NonNull TextView accessTextView, @NonNull ImageView accessTierIcon, @NonNull Button primaryButton, @NonNull Space spaceTop, @NonNull TextView startShopView) {
    this.rootView = rootView;
    this.accessTextIcon = accessTextIcon;
    this.accessTextView = accessTextView;
    this.accessTierIcon = accessTierIcon;
    this.primaryButton = primaryButton;
    this.spaceTop = spaceTop;
    this.startShopView = startShopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_access_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.access_text_icon;
      ImageView accessTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessTextIcon == null) {
        break missingId;
      }

      id = R.id.access_text_view;
      TextView accessTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessTextView == null) {
        break missingId;
      }

      id = R.id.access_tier_icon;
      ImageView accessTierIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessTierIcon == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.start_shop_view;
      TextView startShopView = ViewBindings.findChildViewById(rootView, id);
      if (startShopView == null) {
        break missingId;
      }

      return new FragmentAccessOnboardingBinding((ConstraintLayout) rootView, accessTextIcon, accessTextView, accessTierIcon, primaryButton, spaceTop, startShopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
