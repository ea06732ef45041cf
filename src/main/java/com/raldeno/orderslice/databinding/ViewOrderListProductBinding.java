/*
 * Gives typed references to the views of the order list product layout, including a TableCell, so
 * callers need no lookups. Inflating goes through bind, which checks seven required children in
 * order and returns a holder only when all exist. Any absence ends in an exception naming the
 * first missing ID.
 */
package com.raldeno.orderslice.databinding;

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

import com.raldeno.appkit.ui.views.TableCell;
import com.raldeno.orderslice.R;

public final class ViewOrderListProductBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * An alias of rootView, not a separate view: bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final Space sSpace;

  @NonNull
  public final TableCell trackingLabel;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvPreOrder;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvReturnStatus;

  /**
   * Keeps whatever it is given; only bind checks for null. Code calling this constructor directly
   * must pass real views in the declared order.
   */
  public ViewOrderListProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull ImageView ivProduct, @NonNull Space sSpace,
      @NonNull TableCell trackingLabel, @NonNull TextView tvBrandName,
      @NonNull TextView tvPreOrder, @NonNull TextView tvProductName,
      @NonNull TextView tvReturnStatus) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.ivProduct = ivProduct;
    this.sSpace = sSpace;
    this.trackingLabel = trackingLabel;
    this.tvBrandName = tvBrandName;
    this.tvPreOrder = tvPreOrder;
    this.tvProductName = tvProductName;
    this.tvReturnStatus = tvReturnStatus;
  }

  /**
   * Returns ConstraintLayout instead of View, so callers avoid a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ViewOrderListProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderListProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout root itself. Were it true,
    // it would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_order_list_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderListProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    // Each lookup sets id first, so when a null sends control out of this block, the throw reports
    // exactly that view. With s_space and tv_pre_order both absent, only s_space is named.
    missingId: {
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.s_space;
      Space sSpace = ViewBindings.findChildViewById(rootView, id);
      if (sSpace == null) {
        break missingId;
      }

      id = R.id.tracking_label;
      TableCell trackingLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackingLabel == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tv_pre_order;
      TextView tvPreOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPreOrder == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_return_status;
      TextView tvReturnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnStatus == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new ViewOrderListProductBinding((ConstraintLayout) rootView, rootContainer, ivProduct,
          sSpace, trackingLabel, tvBrandName, tvPreOrder, tvProductName, tvReturnStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
