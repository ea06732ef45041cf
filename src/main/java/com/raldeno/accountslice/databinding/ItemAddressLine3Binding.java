/*
 * Holds typed references into the item_address_line3 layout: a FrameLayout root, the
 * et_address_line3 InputField and the tv_add_line text view. Callers inflate the layout or pass an
 * existing root to bind, which resolves both children in a fixed order before building the
 * instance.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.InputField;

public final class ItemAddressLine3Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final InputField addressLine3Field;

  @NonNull
  public final TextView addLine;

  public ItemAddressLine3Binding(@NonNull FrameLayout rootView,
      @NonNull InputField addressLine3Field, @NonNull TextView addLine) {
    this.rootView = rootView;
    this.addressLine3Field = addressLine3Field;
    this.addLine = addLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressLine3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressLine3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a parent passed here only supplies layout parameters,
    // and attachment happens once through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.item_address_line3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressLine3Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and each sets id first, so if et_address_line3 is found but tv_add_line
    // is not, the break leaves id at R.id.tv_add_line and the message below names that view.
    missingId: {
      id = R.id.et_address_line3;
      InputField addressLine3Field = ViewBindings.findChildViewById(rootView, id);
      if (addressLine3Field == null) {
        break missingId;
      }

      id = R.id.tv_add_line;
      TextView addLine = ViewBindings.findChildViewById(rootView, id);
      if (addLine == null) {
        break missingId;
      }

      return new ItemAddressLine3Binding((FrameLayout) rootView, addressLine3Field, addLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
