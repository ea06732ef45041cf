/*
 * Holds typed references into the item_defaul_shipping_address layout: the root ConstraintLayout,
 * a Switch and a title text view. It follows the same steps as the billing binding: bind finds the
 * switch and title and reuses the root as the layout field, so rootView and layout refer to the
 * same view.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ItemDefaulShippingAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Switch btnSwitch;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvTitle;

  public ItemDefaulShippingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch btnSwitch, @NonNull ConstraintLayout layout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.layout = layout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaulShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefaulShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach; a parent only provides layout parameters, and the
    // addView below attaches when requested.
    View root = inflater.inflate(R.layout.item_defaul_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaulShippingAddressBinding bind(@NonNull View rootView) {
    int id;
    // btn_switch is searched first; when it is absent the block ends with id at R.id.btn_switch
    // and the error names that view.
    missingId: {
      id = R.id.btn_switch;
      Switch btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      // layout needs no search because it is the root itself, so only the two lookups can fail.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemDefaulShippingAddressBinding((ConstraintLayout) rootView, btnSwitch, layout,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
