/*
 * Collects typed references to the product screen's ConstraintLayout root and seven descendants,
 * among them a Compose host, a bottom-sheet container with its RecyclerView, and a sliding panel.
 * Both inflate overloads inflate R.layout.fragment_product and pass the result to bind, which can
 * also wrap a tree inflated elsewhere. bind resolves the children in a fixed order and throws on
 * the first missing ID. The poster_preview child is not stored as a plain view but as a
 * LayoutPosterPreviewBinding, built by that class's own bind, so its inner views are reached
 * through posterPreview.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.databinding.LayoutPosterPreviewBinding;
import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_product`. */
public final class FragmentProductBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout once every lookup has succeeded.
   */
  @NonNull public final ConstraintLayout root;

  /** The view with the identifier `bottom_sheet_container`. */
  @NonNull public final CoordinatorLayout bottomSheetContainer;

  /** The view with the identifier `compose_view_pdp`. */
  @NonNull public final ComposeView composeViewPdp;

  /** The view with the identifier `iv_cover`. */
  @NonNull public final ImageView ivCover;

  /** The view with the identifier `ll_sliding_panel`. */
  @NonNull public final LinearLayout llSlidingPanel;

  /** The view with the identifier `poster_preview`. */
  @NonNull public final LayoutPosterPreviewBinding posterPreview;

  /** The view with the identifier `rv_bottom_sheet`. */
  @NonNull public final RecyclerView rvBottomSheet;

  /** The view with the identifier `tv_sliding_panel_title`. */
  @NonNull public final TextView tvSlidingPanelTitle;

  public FragmentProductBinding(@NonNull ConstraintLayout root,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull ComposeView composeViewPdp,
      @NonNull ImageView ivCover, @NonNull LinearLayout llSlidingPanel,
      @NonNull LayoutPosterPreviewBinding posterPreview, @NonNull RecyclerView rvBottomSheet,
      @NonNull TextView tvSlidingPanelTitle) {
    this.root = root;
    this.bottomSheetContainer = bottomSheetContainer;
    this.composeViewPdp = composeViewPdp;
    this.ivCover = ivCover;
    this.llSlidingPanel = llSlidingPanel;
    this.posterPreview = posterPreview;
    this.rvBottomSheet = rvBottomSheet;
    this.tvSlidingPanelTitle = tvSlidingPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached only when asked, so attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    int id;
    // A failed check leaves this labeled block with id set to the ID that was not found, and the
    // lines after the block turn it into the error.
    missingId: {
      id = R.id.bottom_sheet_container;
      // findChildViewById searches the descendants of rootView, so each view may be nested inside
      // other layouts, as long as its ID is found.
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.compose_view_pdp;
      ComposeView composeViewPdp = ViewBindings.findChildViewById(rootView, id);
      if (composeViewPdp == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_sliding_panel;
      LinearLayout llSlidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (llSlidingPanel == null) {
        break missingId;
      }

      id = R.id.poster_preview;
      View posterPreview = ViewBindings.findChildViewById(rootView, id);
      if (posterPreview == null) {
        break missingId;
      }
      // The nested binding runs its own lookups inside posterPreview and may throw before
      // rv_bottom_sheet and tv_sliding_panel_title are checked.
      LayoutPosterPreviewBinding binding_posterPreview = LayoutPosterPreviewBinding.bind(posterPreview);

      id = R.id.rv_bottom_sheet;
      RecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      id = R.id.tv_sliding_panel_title;
      TextView tvSlidingPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSlidingPanelTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups and the nested bind have succeeded, so no field of the
      // result is null.
      return new FragmentProductBinding((ConstraintLayout) rootView, bottomSheetContainer,
          composeViewPdp, ivCover, llSlidingPanel, binding_posterPreview, rvBottomSheet,
          tvSlidingPanelTitle);
    }
    // If, say, rv_bottom_sheet is absent, id holds R.id.rv_bottom_sheet here and the message names
    // that resource in its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
