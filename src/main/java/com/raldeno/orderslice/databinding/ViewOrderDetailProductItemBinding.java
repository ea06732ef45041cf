/*
 * Binds the view_order_detail_product_item layout, a ConstraintLayout root with a product image, a
 * divider View and eight text views. The text views cover name, description, price, size,
 * quantity, the size and quantity labels, and a return description. inflate builds the view tree
 * and passes its root to bind. bind resolves the ten children in a fixed order and either returns
 * a binding that holds all of them or throws naming the first id it could not find. Every field is
 * final and set once, so a binding stays tied to the views it was built from.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

public final class ViewOrderDetailProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImage;

  /**
   * Typed as a plain View, so R.id.line can be on any view type in the layout.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productDescText;

  @NonNull
  public final TextView productNameText;

  /**
   * The quantity value and its label are separate TextViews, bound from tv_product_quantity and
   * tv_product_quantity_label; the size pair is split the same way.
   */
  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView quantityLabelText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView sizeLabelText;

  @NonNull
  public final TextView returnDescText;

  /**
   * Stores the ten child references and the root as they are; nothing here checks for null.
   */
  public ViewOrderDetailProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImage, @NonNull View lineView, @NonNull TextView priceText,
      @NonNull TextView productDescText, @NonNull TextView productNameText,
      @NonNull TextView quantityText, @NonNull TextView quantityLabelText,
      @NonNull TextView sizeText, @NonNull TextView sizeLabelText,
      @NonNull TextView returnDescText) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.lineView = lineView;
    this.priceText = priceText;
    this.productDescText = productDescText;
    this.productNameText = productNameText;
    this.quantityText = quantityText;
    this.quantityLabelText = quantityLabelText;
    this.sizeText = sizeText;
    this.sizeLabelText = sizeLabelText;
    this.returnDescText = returnDescText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout, narrowing the View return type of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; attaching happens through addView only when
    // attachToParent is true, so the returned root is always this layout's root.
    View root = inflater.inflate(R.layout.view_order_detail_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The image is looked up first, so a layout missing both iv_product and tv_price reports
      // iv_product.
      id = R.id.iv_product;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // Lookups search only beneath rootView, so a view with the same id elsewhere on screen
      // cannot satisfy or disturb this one.
      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_product_desc;
      TextView productDescText = ViewBindings.findChildViewById(rootView, id);
      if (productDescText == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.tv_product_quantity;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.tv_product_quantity_label;
      TextView quantityLabelText = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabelText == null) {
        break missingId;
      }

      id = R.id.tv_product_size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.tv_product_size_label;
      TextView sizeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabelText == null) {
        break missingId;
      }

      id = R.id.tv_return_desc;
      TextView returnDescText = ViewBindings.findChildViewById(rootView, id);
      if (returnDescText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here rather than the missing-view exception.
      return new ViewOrderDetailProductItemBinding((ConstraintLayout) rootView, productImage,
          lineView, priceText, productDescText, productNameText, quantityText, quantityLabelText,
          sizeText, sizeLabelText, returnDescText);
    }
    // Uses the id of the lookup that broke out of the block. For example, if tv_product_size is
    // absent, the labels after it are never checked and the message names tv_product_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
