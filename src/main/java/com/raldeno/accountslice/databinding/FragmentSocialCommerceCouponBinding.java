/*
 * Wraps the coupon-screen layout in a ViewBinding with typed references to each of its parts: an
 * app bar, a coordinator layout, a card container, three ComposeView hosts and a RecyclerView.
 * Both inflate methods pass the inflated root to bind, which resolves the seven children by id in
 * order and throws on the first missing one, naming its resource. The binding only holds
 * references; it sets no Compose content or adapter itself.
 */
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

public final class FragmentSocialCommerceCouponBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout containerLayout;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ComposeView headerView;

  @NonNull
  public final ComposeView promotionView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final ComposeView shadowView;

  /**
   * Stores references without checks; bind is what ensures they are non-null.
   */
  public FragmentSocialCommerceCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout containerLayout,
      @NonNull ConstraintLayout cardContainer, @NonNull ComposeView headerView,
      @NonNull ComposeView promotionView, @NonNull RecyclerView contentRecyclerView,
      @NonNull ComposeView shadowView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.containerLayout = containerLayout;
    this.cardContainer = cardContainer;
    this.headerView = headerView;
    this.promotionView = promotionView;
    this.contentRecyclerView = contentRecyclerView;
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

  /**
   * parent must be non-null when attachToParent is true, since attaching calls parent.addView. The
   * inflater itself never attaches, so it returns the layout root, not the parent.
   */
  @NonNull
  public static FragmentSocialCommerceCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social_commerce_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialCommerceCouponBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error below.
    int id;
    // For example, if R.id.promotion_view is absent, id holds that value when the block is left
    // and the message names it; later lookups such as rv_content are skipped.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_container;
      CoordinatorLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.cv_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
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
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      ComposeView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      return new FragmentSocialCommerceCouponBinding((ConstraintLayout) rootView, appBarLayout,
          containerLayout, cardContainer, headerView, promotionView, contentRecyclerView, shadowView);
    }
    // Only reached after a break; converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
