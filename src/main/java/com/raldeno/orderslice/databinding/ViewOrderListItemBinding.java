/*
 * Gives typed references to the views of the order list item layout so callers need no ID lookups
 * of their own. Both inflate overloads create the layout and hand its root to bind. bind can also
 * wrap a view inflated elsewhere, and it builds the holder only if every required child is found;
 * otherwise it throws, naming the first missing ID.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

public final class ViewOrderListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root rather than looking up a child, so this holds no
   * separate view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTag;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final View viewLine;

  public ViewOrderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull Group priceGroup,
      @NonNull LinearLayout llContainer, @NonNull TextView tvDate, @NonNull TextView tvOrderId,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceTag, @NonNull TextView tvTotal,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.priceGroup = priceGroup;
    this.llContainer = llContainer;
    this.tvDate = tvDate;
    this.tvOrderId = tvOrderId;
    this.tvPrice = tvPrice;
    this.tvPriceTag = tvPriceTag;
    this.tvTotal = tvTotal;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here rather than inside inflate keeps the returned view equal to the layout root,
    // which bind needs. Passing parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.view_order_list_item, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    // A failed lookup breaks out of this labeled block past the return, so the throw runs with id
    // set to the first absent view. If tv_price and tv_total are both missing, the message names
    // tv_price.
    missingId: {
      // The cast comes before every lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-view message.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.group_price;
      Group priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_tag;
      TextView tvPriceTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTag == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ViewOrderListItemBinding((ConstraintLayout) rootView, rootContainer, priceGroup,
          llContainer, tvDate, tvOrderId, tvPrice, tvPriceTag, tvTotal, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
