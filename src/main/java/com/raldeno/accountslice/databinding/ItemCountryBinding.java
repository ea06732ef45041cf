/*
 * Holds typed references into the item_country layout: the root ConstraintLayout, two text views
 * for the country code and letter, and a DrawableTextView for the name. inflate builds the view
 * tree and hands it to bind, which resolves all three children and never returns a partly filled
 * instance.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.DrawableTextView;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvCountryLetter;

  @NonNull
  public final DrawableTextView tvCountryName;

  public ItemCountryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCountryCode,
      @NonNull TextView tvCountryLetter, @NonNull DrawableTextView tvCountryName) {
    this.rootView = rootView;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryLetter = tvCountryLetter;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach; the parent only lends layout parameters,
    // and addView below attaches when the caller asks.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run code, letter, name; the first one that comes back null ends the block
    // with id still naming it.
    missingId: {
      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_country_letter;
      TextView tvCountryLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryLetter == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      // findChildViewById is generic, so the found view is cast to DrawableTextView on assignment;
      // a view of another type under this id would throw ClassCastException here.
      DrawableTextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      return new ItemCountryBinding((ConstraintLayout) rootView, tvCountryCode, tvCountryLetter,
          tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
