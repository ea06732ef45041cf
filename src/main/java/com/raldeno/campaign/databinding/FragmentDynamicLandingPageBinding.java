/*
 * Binds the fragment_dynamic_landing_page layout: a ConstraintLayout root with a ComposeView, an
 * empty-state LinearLayout, a RecyclerView, a nested empty-state binding and a skeleton view.
 * inflate builds the tree and hands it to bind. bind resolves children in order and stops at the
 * first missing id, which it reports by name. The container field is the root itself, so it needs
 * no lookup.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.campaign.R;

public final class FragmentDynamicLandingPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ComposeView, so the Compose content for this slot is placed in it by other code rather than
   * by this layout.
   */
  @NonNull
  public final ComposeView backToTopView;

  /**
   * The same object as root; both are taken from rootView in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvRecommends;

  /**
   * Nested binding built from the v_empty view; it is separate from llEmpty, which is looked up
   * under its own id.
   */
  @NonNull
  public final ViewDynamicLandingEmptyBinding emptyBinding;

  @NonNull
  public final View vSkeleton;

  public FragmentDynamicLandingPageBinding(@NonNull ConstraintLayout root,
      @NonNull ComposeView backToTopView, @NonNull ConstraintLayout container,
      @NonNull LinearLayout llEmpty, @NonNull RecyclerView rvRecommends,
      @NonNull ViewDynamicLandingEmptyBinding emptyBinding, @NonNull View vSkeleton) {
    this.root = root;
    this.backToTopView = backToTopView;
    this.container = container;
    this.llEmpty = llEmpty;
    this.rvRecommends = rvRecommends;
    this.emptyBinding = emptyBinding;
    this.vSkeleton = vSkeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the parent only supplies layout params; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_dynamic_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves the id of the first missing view.
    // If back_to_top_view is absent, the method throws at once and checks no other ids.
    missingId: {
      id = R.id.back_to_top_view;
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      // Casts rootView without any lookup; the cast needs the root to be a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_recommends;
      RecyclerView rvRecommends = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommends == null) {
        break missingId;
      }

      id = R.id.v_empty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }
      // The nested binding is built as soon as v_empty is confirmed, before v_skeleton is checked;
      // a later failure discards it.
      ViewDynamicLandingEmptyBinding emptyBinding = ViewDynamicLandingEmptyBinding.bind(vEmpty);

      id = R.id.v_skeleton;
      View vSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (vSkeleton == null) {
        break missingId;
      }

      return new FragmentDynamicLandingPageBinding((ConstraintLayout) rootView, backToTopView,
          container, llEmpty, rvRecommends, emptyBinding, vSkeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
