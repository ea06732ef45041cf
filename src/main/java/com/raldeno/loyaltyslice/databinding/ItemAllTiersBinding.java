/*
 * Binds one tier card of the all-tiers list: the card, its container, a divider and timeline
 * lines, a ComposeView indicator, the tier image and texts, and two benefit RecyclerViews. inflate
 * adds the layout's children to a required parent and binds against parent, so the root is that
 * container. bind resolves all eleven children in a fixed order and throws, naming the first
 * missing id.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemAllTiersBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate, this is the caller's parent container.
   */
  @NonNull
  public final View root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout containerItem;

  @NonNull
  public final View divider;

  @NonNull
  public final ComposeView indicatorDot;

  @NonNull
  public final ImageView ivTier;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final RecyclerView rvBenefit;

  @NonNull
  public final RecyclerView rvPCBenefit;

  @NonNull
  public final TextView tvThreshold;

  @NonNull
  public final TextView tvTier;

  /**
   * Takes all twelve references as given; only bind checks that each one exists in the tree.
   */
  public ItemAllTiersBinding(@NonNull View root, @NonNull CardView cardView,
      @NonNull ConstraintLayout containerItem, @NonNull View divider,
      @NonNull ComposeView indicatorDot, @NonNull ImageView ivTier, @NonNull View lineBottom,
      @NonNull View lineTop, @NonNull RecyclerView rvBenefit, @NonNull RecyclerView rvPCBenefit,
      @NonNull TextView tvThreshold, @NonNull TextView tvTier) {
    this.root = root;
    this.cardView = cardView;
    this.containerItem = containerItem;
    this.divider = divider;
    this.indicatorDot = indicatorDot;
    this.ivTier = ivTier;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.rvBenefit = rvBenefit;
    this.rvPCBenefit = rvPCBenefit;
    this.tvThreshold = tvThreshold;
    this.tvTier = tvTier;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ItemAllTiersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent stops here, before any inflation, with a message naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent and returns it. bind is therefore
    // given parent, and every lookup runs over the container rather than a separate item view.
    inflater.inflate(R.layout.item_all_tiers, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemAllTiersBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_view;
      // Lookups run in declaration order, so card_view is checked first and a missing card is
      // reported before any other id.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container_item;
      ConstraintLayout containerItem = ViewBindings.findChildViewById(rootView, id);
      if (containerItem == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.indicator_dot;
      ComposeView indicatorDot = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDot == null) {
        break missingId;
      }

      id = R.id.iv_tier;
      ImageView ivTier = ViewBindings.findChildViewById(rootView, id);
      if (ivTier == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.rv_benefit;
      RecyclerView rvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (rvBenefit == null) {
        break missingId;
      }

      // The resource id is rv_PC_benefit while the field is rvPCBenefit. A search by field name
      // will not find the id.
      id = R.id.rv_PC_benefit;
      RecyclerView rvPCBenefit = ViewBindings.findChildViewById(rootView, id);
      if (rvPCBenefit == null) {
        break missingId;
      }

      id = R.id.tv_threshold;
      TextView tvThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvThreshold == null) {
        break missingId;
      }

      id = R.id.tv_tier;
      TextView tvTier = ViewBindings.findChildViewById(rootView, id);
      if (tvTier == null) {
        break missingId;
      }

      // The argument order must match the constructor's twelve parameters. Several of them are
      // plain View, so swapping divider, lineBottom and lineTop would still compile.
      return new ItemAllTiersBinding((View) rootView, cardView, containerItem, divider,
          indicatorDot, ivTier, lineBottom, lineTop, rvBenefit, rvPCBenefit, tvThreshold, tvTier);
    }
    // For example, if every view up to rv_benefit is found but rv_PC_benefit is not, id is still
    // rv_PC_benefit and the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
