/*
 * Binds one order line item's views to typed fields on a ConstraintLayout root: product image,
 * name, brand, size, quantity, prices with their labels, return texts, a Compose tag slot, spacers
 * and dividers. Each inflate overload inflates detached, adds the root to the parent only when
 * asked, and passes the root to bind. bind checks sixteen ids in the same order as the fields and
 * stops at the first missing one. A layout change that drops or renames any of them therefore
 * fails on the first bind, not later when a field is used.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class ViewOrderProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeTag;

  @NonNull
  public final View divider;

  @NonNull
  public final Group grpDiscount;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final Space sTopSpace;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvNonReturnable;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvOriginalPriceLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReturnDesc;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final View viewDivider;

  public ViewOrderProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeTag, @NonNull View divider, @NonNull Group grpDiscount,
      @NonNull ImageView ivProduct, @NonNull Space sTopSpace, @NonNull TextView tvBrand,
      @NonNull TextView tvNonReturnable, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvOriginalPriceLabel, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceLabel, @NonNull TextView tvProductName, @NonNull TextView tvQuantity,
      @NonNull TextView tvReturnDesc, @NonNull TextView tvSize, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.composeTag = composeTag;
    this.divider = divider;
    this.grpDiscount = grpDiscount;
    this.ivProduct = ivProduct;
    this.sTopSpace = sTopSpace;
    this.tvBrand = tvBrand;
    this.tvNonReturnable = tvNonReturnable;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvOriginalPriceLabel = tvOriginalPriceLabel;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.tvReturnDesc = tvReturnDesc;
    this.tvSize = tvSize;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching so the root is added below only on request; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_order_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the missing view and breaks to the throw; for example,
    // with tv_price and tv_size both absent the message names tv_price, which is checked earlier.
    missingId: {
      id = R.id.compose_tag;
      // The lookup's type is inferred from the variable, so a view with this id that is not a
      // ComposeView triggers ClassCastException at this assignment.
      ComposeView composeTag = ViewBindings.findChildViewById(rootView, id);
      if (composeTag == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.grp_discount;
      Group grpDiscount = ViewBindings.findChildViewById(rootView, id);
      if (grpDiscount == null) {
        break missingId;
      }

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.s_top_space;
      Space sTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (sTopSpace == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_non_returnable;
      TextView tvNonReturnable = ViewBindings.findChildViewById(rootView, id);
      if (tvNonReturnable == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price_label;
      TextView tvOriginalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_label;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_return_desc;
      TextView tvReturnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnDesc == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout but holds all sixteen
      // children fails with ClassCastException, not the missing-view error.
      return new ViewOrderProductItemBinding((ConstraintLayout) rootView, composeTag, divider,
          grpDiscount, ivProduct, sTopSpace, tvBrand, tvNonReturnable, tvOriginalPrice,
          tvOriginalPriceLabel, tvPrice, tvPriceLabel, tvProductName, tvQuantity, tvReturnDesc,
          tvSize, viewDivider);
    }
    // Resolves the numeric id left by the failed lookup to its resource name so the exception
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
