/*
 * Holds typed references to the views of the R.layout.fragment_bank_card layout so callers can use
 * them without repeated lookups. Both inflate overloads inflate that layout and end in bind, and
 * bind can also be called on a root inflated elsewhere. bind looks up each required child by id in
 * a fixed order and wraps the billing include in a nested binding. It builds the instance only
 * when every lookup succeeds; the first missing view stops it with an exception naming that view's
 * resource id. The constructor sets every field once, and all fields are final.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.checkoutslice.R;

public final class FragmentBankCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnScanCard;

  /**
   * Holds the included billing layout as its own binding, so the include's child views are reached
   * through this field rather than by searching rootView.
   */
  @NonNull
  public final CheckoutItemAddressBinding billingItem;

  @NonNull
  public final InputField cardCvvField;

  @NonNull
  public final InputField cardNumberField;

  @NonNull
  public final View divider;

  @NonNull
  public final InputField holderNameField;

  @NonNull
  public final Group hintScanGroup;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final InputField validDateField;

  /**
   * Parameter order differs from field declaration order, and bind passes arguments by position in
   * this order, so the two must change together whenever a view is added or moved.
   */
  public FragmentBankCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull Button btnScanCard, @NonNull View divider, @NonNull Group hintScanGroup,
      @NonNull InputField cardCvvField, @NonNull InputField cardNumberField,
      @NonNull InputField holderNameField, @NonNull InputField validDateField,
      @NonNull CheckoutItemAddressBinding billingItem, @NonNull ScrollView scrollView,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnScanCard = btnScanCard;
    this.divider = divider;
    this.hintScanGroup = hintScanGroup;
    this.cardCvvField = cardCvvField;
    this.cardNumberField = cardNumberField;
    this.holderNameField = holderNameField;
    this.validDateField = validDateField;
    this.billingItem = billingItem;
    this.scrollView = scrollView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater only uses parent to build layout params; the explicit
    // addView below does the attaching, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_bank_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each failed lookup breaks out with id still set to the id that failed. For example, if
    // btn_save is found but btn_scan_card is not, id equals R.id.btn_scan_card when the block is
    // left. Lookups run in this order, so when several views are missing only the first one in the
    // sequence is reported.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_scan_card;
      Button btnScanCard = ViewBindings.findChildViewById(rootView, id);
      if (btnScanCard == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.grp_hint_scan_card;
      Group hintScanGroup = ViewBindings.findChildViewById(rootView, id);
      if (hintScanGroup == null) {
        break missingId;
      }

      id = R.id.if_card_cvv;
      InputField cardCvvField = ViewBindings.findChildViewById(rootView, id);
      if (cardCvvField == null) {
        break missingId;
      }

      id = R.id.if_card_number;
      InputField cardNumberField = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberField == null) {
        break missingId;
      }

      id = R.id.if_holder_name;
      InputField holderNameField = ViewBindings.findChildViewById(rootView, id);
      if (holderNameField == null) {
        break missingId;
      }

      id = R.id.if_valid_date;
      InputField validDateField = ViewBindings.findChildViewById(rootView, id);
      if (validDateField == null) {
        break missingId;
      }

      id = R.id.item_billing;
      View itemBilling = ViewBindings.findChildViewById(rootView, id);
      if (itemBilling == null) {
        break missingId;
      }
      // Runs only after item_billing's presence check, so a missing include is reported by id
      // here, while any failure inside the nested bind comes out of that call instead.
      CheckoutItemAddressBinding billingItem = CheckoutItemAddressBinding.bind(itemBilling);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, not the missing-view error.
      return new FragmentBankCardBinding((ConstraintLayout) rootView, btnSave, btnScanCard, divider,
          hintScanGroup, cardCvvField, cardNumberField, holderNameField, validDateField,
          billingItem, scrollView, hintText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
