/*
 * Binds fragment_non_access, a ConstraintLayout root holding two ComposeView children and a
 * RecyclerView, and exposes the root as both rootView and clRoot. bind resolves back_to_top_view,
 * casts the root, then resolves enroll_to_access and rv_container. It hands them to a constructor
 * whose parameter order differs from the field order.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class FragmentNonAccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView backToTopView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RecyclerView rvContainer;

  @NonNull
  public final ComposeView enrollToAccess;

  /**
   * Takes enrollToAccess before rvContainer, unlike the field order. backToTopView and
   * enrollToAccess are both ComposeView, so swapping them compiles.
   */
  public FragmentNonAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView backToTopView, @NonNull ConstraintLayout clRoot,
      @NonNull ComposeView enrollToAccess, @NonNull RecyclerView rvContainer) {
    this.rootView = rootView;
    this.backToTopView = backToTopView;
    this.clRoot = clRoot;
    this.rvContainer = rvContainer;
    this.enrollToAccess = enrollToAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNonAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the tree detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNonAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back to bind. The later addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_non_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNonAccessBinding bind(@NonNull View rootView) {
    // Look up each required child; leave the block on the first missing one.
    int id;
    missingId: {
      id = R.id.back_to_top_view;
      // The search covers the root's descendants only. A view with this id that is not a
      // ComposeView throws ClassCastException here rather than being reported as missing.
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      // The cast comes after the first lookup. A missing back_to_top_view is reported even when
      // the root is not a ConstraintLayout; otherwise that wrong root type throws
      // ClassCastException here.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.enroll_to_access;
      ComposeView enrollToAccess = ViewBindings.findChildViewById(rootView, id);
      if (enrollToAccess == null) {
        break missingId;
      }

      // rvContainer is bound from rv_container and typed as a plain RecyclerView here.
      id = R.id.rv_container;
      // Any RecyclerView subclass under rv_container satisfies this lookup.
      RecyclerView rvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContainer == null) {
        break missingId;
      }

      // rootView and clRoot receive the same cast root, so getRoot() and the clRoot field are one
      // view.
      return new FragmentNonAccessBinding((ConstraintLayout) rootView, backToTopView, clRoot,
          enrollToAccess, rvContainer);
    }
    // id names the first failing of the three lookups, since each assignment comes just before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
