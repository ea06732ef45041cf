/*
 * Binds fragment_growth_detail, a FrameLayout root with one required ComposeView child. The root
 * is stored twice, in rootView and rootLayout, and bind fills both with the same object. Both
 * inflate overloads hand their freshly inflated tree to bind.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class FragmentGrowthDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Nothing here checks that rootView and rootLayout are the same view; only bind guarantees that.
   */
  public FragmentGrowthDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrowthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrowthDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent only shapes the root's layout params until the
    // optional addView below, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_growth_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrowthDetailBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      // Only descendants are searched, so a root carrying compose_view itself would not match.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // rootLayout is the root itself, not a child looked up by id, so it cannot be missing. The
      // cast runs only after compose_view was found, and a root that is not a FrameLayout then
      // throws ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new FragmentGrowthDetailBinding((FrameLayout) rootView, composeView, rootLayout);
    }
    // compose_view is the only lookup that can break out, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
