/*
 * Inflates item_region and binds its ConstraintLayout root, which is kept again as layoutRegion,
 * together with two TextViews for the country letter and the country name. bind casts the root and
 * then checks the two text ids in order. It returns the binding or throws a NullPointerException
 * naming the first missing id.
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

public final class ItemRegionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a looked-up child: bind stores the root here as well, so layoutRegion and rootView refer
   * to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutRegion;

  @NonNull
  public final TextView countryLetter;

  @NonNull
  public final TextView tvCountryName;

  public ItemRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRegion, @NonNull TextView countryLetter,
      @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.layoutRegion = layoutRegion;
    this.countryLetter = countryLetter;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; the addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionBinding bind(@NonNull View rootView) {
    // Cast first because the child lookups search only beneath the root. A root of another type
    // throws ClassCastException before either id is checked.
    ConstraintLayout layoutRegion = (ConstraintLayout) rootView;

    // Each lookup breaks out with the id of the first missing view.
    int id;
    // tv_country_letter is checked before tv_country_name. If both are missing, the message names
    // tv_country_letter; if only the name is missing, the found letter view is discarded.
    missingId: {
      id = R.id.tv_country_letter;
      TextView countryLetter = ViewBindings.findChildViewById(rootView, id);
      if (countryLetter == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      return new ItemRegionBinding((ConstraintLayout) rootView, layoutRegion, countryLetter,
          tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
