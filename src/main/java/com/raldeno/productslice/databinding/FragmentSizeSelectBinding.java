/*
 * Gives typed access to the size-selection layout: a ConstraintLayout root and thirteen
 * descendants covering price texts, product and close images, an extra-notice row, a low-inventory
 * label, a link to the size guide and two Compose hosts. The inflate overloads inflate
 * R.layout.fragment_size_select and end in bind. bind looks up every child by resource ID in the
 * same order as the constructor parameters, stops at the first one missing and throws a
 * NullPointerException naming it. Because the result is built only after all lookups succeed,
 * every public field of an instance is non-null and comes from the one tree under root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_size_select`. */
public final class FragmentSizeSelectBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout only after all thirteen lookups have passed.
   */
  @NonNull public final ConstraintLayout root;

  /** The view with the identifier `cl_price`. */
  @NonNull public final ConstraintLayout clPrice;

  /** The view with the identifier `compose_labels`. */
  @NonNull public final ComposeView composeLabels;

  /** The view with the identifier `compose_size_selector`. */
  @NonNull public final ComposeView composeSizeSelector;

  /** The view with the identifier `iv_close`. */
  @NonNull public final ImageView ivClose;

  /** The view with the identifier `iv_extra_notice`. */
  @NonNull public final ImageView ivExtraNotice;

  /** The view with the identifier `iv_product`. */
  @NonNull public final ImageView ivProduct;

  /** The view with the identifier `ll_extra_notice`. */
  @NonNull public final LinearLayout llExtraNotice;

  /** The view with the identifier `tv_extra_notice`. */
  @NonNull public final TextView tvExtraNotice;

  /** The view with the identifier `tv_full_price`. */
  @NonNull public final TextView tvFullPrice;

  /** The view with the identifier `tv_go_to_size_guide`. */
  @NonNull public final TextView tvGoToSizeGuide;

  /** The view with the identifier `tv_low_inventory`. */
  @NonNull public final TextView tvLowInventory;

  /** The view with the identifier `tv_price`. */
  @NonNull public final TextView tvPrice;

  /** The view with the identifier `tv_scale_description`. */
  @NonNull public final TextView tvScaleDescription;

  /**
   * Takes the children in the same order that bind looks them up and passes them on, so adding a
   * view means changing the fields, this constructor and bind together.
   */
  public FragmentSizeSelectBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clPrice, @NonNull ComposeView composeLabels,
      @NonNull ComposeView composeSizeSelector, @NonNull ImageView ivClose,
      @NonNull ImageView ivExtraNotice, @NonNull ImageView ivProduct,
      @NonNull LinearLayout llExtraNotice, @NonNull TextView tvExtraNotice,
      @NonNull TextView tvFullPrice, @NonNull TextView tvGoToSizeGuide,
      @NonNull TextView tvLowInventory, @NonNull TextView tvPrice,
      @NonNull TextView tvScaleDescription) {
    this.root = root;
    this.clPrice = clPrice;
    this.composeLabels = composeLabels;
    this.composeSizeSelector = composeSizeSelector;
    this.ivClose = ivClose;
    this.ivExtraNotice = ivExtraNotice;
    this.ivProduct = ivProduct;
    this.llExtraNotice = llExtraNotice;
    this.tvExtraNotice = tvExtraNotice;
    this.tvFullPrice = tvFullPrice;
    this.tvGoToSizeGuide = tvGoToSizeGuide;
    this.tvLowInventory = tvLowInventory;
    this.tvPrice = tvPrice;
    this.tvScaleDescription = tvScaleDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSizeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate followed by an optional addView; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_size_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSizeSelectBinding bind(@NonNull View rootView) {
    int id;
    // With thirteen lookups, id always holds the most recent ID tried, which is the one reported
    // if the block is left early.
    missingId: {
      id = R.id.cl_price;
      // findChildViewById looks among the descendants of rootView, so a child may sit inside
      // clPrice or llExtraNotice and still be found.
      ConstraintLayout clPrice = ViewBindings.findChildViewById(rootView, id);
      if (clPrice == null) {
        break missingId;
      }

      id = R.id.compose_labels;
      ComposeView composeLabels = ViewBindings.findChildViewById(rootView, id);
      if (composeLabels == null) {
        break missingId;
      }

      id = R.id.compose_size_selector;
      ComposeView composeSizeSelector = ViewBindings.findChildViewById(rootView, id);
      if (composeSizeSelector == null) {
        break missingId;
      }

      // The same R.id.iv_close name is also looked up by the fashion concierge binding; each
      // lookup searches only the tree it is given.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_extra_notice;
      ImageView ivExtraNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivExtraNotice == null) {
        break missingId;
      }

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // llExtraNotice, ivExtraNotice and tvExtraNotice are three separate required views; if any
      // one of them is missing, bind throws.
      id = R.id.ll_extra_notice;
      LinearLayout llExtraNotice = ViewBindings.findChildViewById(rootView, id);
      if (llExtraNotice == null) {
        break missingId;
      }

      id = R.id.tv_extra_notice;
      TextView tvExtraNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraNotice == null) {
        break missingId;
      }

      id = R.id.tv_full_price;
      TextView tvFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFullPrice == null) {
        break missingId;
      }

      id = R.id.tv_go_to_size_guide;
      TextView tvGoToSizeGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToSizeGuide == null) {
        break missingId;
      }

      // Required like the rest, so the layout must contain this view even when the screen does not
      // show it.
      id = R.id.tv_low_inventory;
      TextView tvLowInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvLowInventory == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_scale_description;
      TextView tvScaleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleDescription == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view, so all thirteen children and the root
      // are non-null here.
      return new FragmentSizeSelectBinding((ConstraintLayout) rootView, clPrice, composeLabels,
          composeSizeSelector, ivClose, ivExtraNotice, ivProduct, llExtraNotice, tvExtraNotice,
          tvFullPrice, tvGoToSizeGuide, tvLowInventory, tvPrice, tvScaleDescription);
    }
    // Only the first missing ID is reported; if both tv_price and tv_full_price were absent,
    // tv_full_price would be named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
