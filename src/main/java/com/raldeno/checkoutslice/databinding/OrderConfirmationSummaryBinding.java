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
import com.raldeno.pandakit.databinding.ViewSubscriptionEntryBinding;

/**
 * Holds the views of order_confirmation_summary, the head of the confirmation page.
 */
public final class OrderConfirmationSummaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnContinueBuy;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView alert;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final ViewSubscriptionEntryBinding subscriptionEntry;

  @NonNull
  public final TextView title;

  private OrderConfirmationSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueBuy,
      @NonNull ImageView icon,
      @NonNull TextView alert,
      @NonNull TextView orderNumber,
      @NonNull ViewSubscriptionEntryBinding subscriptionEntry,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContinueBuy = btnContinueBuy;
    this.icon = icon;
    this.alert = alert;
    this.orderNumber = orderNumber;
    this.subscriptionEntry = subscriptionEntry;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_confirmation_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmationSummaryBinding bind(@NonNull View rootView) {
    // The first missing view ends the block, and the error names its id.
    int id;
    missingId: {
      id = R.id.btn_continue_buy;
      Button btnContinueBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueBuy == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.subscription_entry;
      View subscriptionEntryRoot = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEntryRoot == null) {
        break missingId;
      }
      ViewSubscriptionEntryBinding subscriptionEntry = ViewSubscriptionEntryBinding.bind(subscriptionEntryRoot);

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OrderConfirmationSummaryBinding((LinearLayout) rootView, btnContinueBuy, icon, alert, orderNumber, subscriptionEntry, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
