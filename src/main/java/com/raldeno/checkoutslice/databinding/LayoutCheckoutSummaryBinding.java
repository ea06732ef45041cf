package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.checkoutslice.R;

/**
 * Holds the views of layout_checkout_summary, the checkout footer included by fragment_checkout.
 */
public final class LayoutCheckoutSummaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnPlaceOrder;

  @NonNull
  public final LinearLayout clAmount;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvPriceDetailEntrance;

  @NonNull
  public final TextView tvPromoPrice;

  @NonNull
  public final TextView tvPromoPriceLabel;

  @NonNull
  public final TextView tvExchangeEstimation;

  @NonNull
  public final TextView tvExchangeEstimationLabel;

  @NonNull
  public final TextView tvTaxTip;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvTotalPriceCny;

  private LayoutCheckoutSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPlaceOrder,
      @NonNull LinearLayout clAmount,
      @NonNull ImageView ivArrow,
      @NonNull TextView tvPriceDetailEntrance,
      @NonNull TextView tvPromoPrice,
      @NonNull TextView tvPromoPriceLabel,
      @NonNull TextView tvExchangeEstimation,
      @NonNull TextView tvExchangeEstimationLabel,
      @NonNull TextView tvTaxTip,
      @NonNull TextView tvTotalPrice,
      @NonNull TextView tvTotalPriceCny) {
    this.rootView = rootView;
    this.btnPlaceOrder = btnPlaceOrder;
    this.clAmount = clAmount;
    this.ivArrow = ivArrow;
    this.tvPriceDetailEntrance = tvPriceDetailEntrance;
    this.tvPromoPrice = tvPromoPrice;
    this.tvPromoPriceLabel = tvPromoPriceLabel;
    this.tvExchangeEstimation = tvExchangeEstimation;
    this.tvExchangeEstimationLabel = tvExchangeEstimationLabel;
    this.tvTaxTip = tvTaxTip;
    this.tvTotalPrice = tvTotalPrice;
    this.tvTotalPriceCny = tvTotalPriceCny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_checkout_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckoutSummaryBinding bind(@NonNull View rootView) {
    // The first missing view ends the block, and the error names its id.
    int id;
    missingId: {
      id = R.id.btn_place_order;
      Button btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      LinearLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_price_detail_entrance;
      TextView tvPriceDetailEntrance = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDetailEntrance == null) {
        break missingId;
      }

      id = R.id.tv_promo_price;
      TextView tvPromoPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPrice == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_label;
      TextView tvPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_exchange_estimation;
      TextView tvExchangeEstimation = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeEstimation == null) {
        break missingId;
      }

      id = R.id.tv_exchange_estimation_label;
      TextView tvExchangeEstimationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeEstimationLabel == null) {
        break missingId;
      }

      id = R.id.tv_tax_tip;
      TextView tvTaxTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxTip == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_total_price_cny;
      TextView tvTotalPriceCny = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPriceCny == null) {
        break missingId;
      }

      return new LayoutCheckoutSummaryBinding((LinearLayout) rootView, btnPlaceOrder, clAmount, ivArrow, tvPriceDetailEntrance, tvPromoPrice, tvPromoPriceLabel, tvExchangeEstimation, tvExchangeEstimationLabel, tvTaxTip, tvTotalPrice, tvTotalPriceCny);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
