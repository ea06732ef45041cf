package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed views for the fragment_social_commerce_coupon layout. Unlike FragmentSettingBinding, every
 * child here, including both containers, is found by id, and only rootView is the root.
 */
public final class FragmentSocialCommerceCouponBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout clContainer;

  @NonNull
  public final ConstraintLayout cvContainer;

  @NonNull
  public final ComposeView headerView;

  @NonNull
  public final ComposeView promotionView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final ComposeView shadowView;

  public FragmentSocialCommerceCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout clContainer,
      @NonNull ConstraintLayout cvContainer, @NonNull ComposeView headerView,
      @NonNull ComposeView promotionView, @NonNull RecyclerView rvContent,
      @NonNull ComposeView shadowView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clContainer = clContainer;
    this.cvContainer = cvContainer;
    this.headerView = headerView;
    this.promotionView = promotionView;
    this.rvContent = rvContent;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialCommerceCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialCommerceCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. If attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_social_commerce_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported when several are missing: appBarLayout is
   * checked first and shadow_view last.
   */
  @NonNull
  public static FragmentSocialCommerceCouponBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_container;
      CoordinatorLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cv_container;
      ConstraintLayout cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.header_view;
      ComposeView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.promotion_view;
      ComposeView promotionView = ViewBindings.findChildViewById(rootView, id);
      if (promotionView == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ComposeView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException. It is reached
      // only after all seven lookups succeed.
      return new FragmentSocialCommerceCouponBinding((ConstraintLayout) rootView, appBarLayout,
          clContainer, cvContainer, headerView, promotionView, rvContent, shadowView);
    }
    // id names the first view that was not found, not any later ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
