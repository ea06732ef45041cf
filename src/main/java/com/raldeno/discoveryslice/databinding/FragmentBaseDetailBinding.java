/*
 * Binds a detail screen layout rooted at a ConstraintLayout. Its children are a ComposeView for
 * the detail content, a cover image, a like icon, a sliding panel, a bottom-sheet container and a
 * SavedStateRecyclerView. inflate creates the layout unattached, optionally adds it to parent,
 * then calls bind. bind resolves the six children in order and throws, naming the first missing
 * id. Fields are final and set once, so a binding always refers to one inflated tree.
 */
package com.raldeno.discoveryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.discoveryslice.R;
import com.raldeno.pandakit.ui.view.SavedStateRecyclerView;

public final class FragmentBaseDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final ComposeView detailView;

  @NonNull
  public final ImageView ivCover;

  /**
   * Looked up by id iv_like, so the field name does not match the layout id.
   */
  @NonNull
  public final ImageView likeIcon;

  /**
   * Looked up by id ll_sliding_panel.
   */
  @NonNull
  public final LinearLayout slidingPanel;

  @NonNull
  public final SavedStateRecyclerView rvBottomSheet;

  public FragmentBaseDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull ComposeView detailView,
      @NonNull ImageView ivCover, @NonNull ImageView likeIcon, @NonNull LinearLayout slidingPanel,
      @NonNull SavedStateRecyclerView rvBottomSheet) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.detailView = detailView;
    this.ivCover = ivCover;
    this.likeIcon = likeIcon;
    this.slidingPanel = slidingPanel;
    this.rvBottomSheet = rvBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching is done below so that bind always receives
    // the new root.
    View root = inflater.inflate(R.layout.fragment_base_detail, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.detail_view;
      ComposeView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.ll_sliding_panel;
      LinearLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      id = R.id.rv_bottom_sheet;
      SavedStateRecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six lookups succeed; a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new FragmentBaseDetailBinding((ConstraintLayout) rootView, bottomSheetContainer,
          detailView, ivCover, likeIcon, slidingPanel, rvBottomSheet);
    }
    // For example, a layout lacking rv_bottom_sheet but holding the other five yields a message
    // ending in id/rv_bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
