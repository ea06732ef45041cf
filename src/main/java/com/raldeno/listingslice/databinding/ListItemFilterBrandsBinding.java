/*
 * Binds the list_item_filter_brands layout, a ConstraintLayout root with a chevron ImageView and a
 * brand name TextView. bind resolves the chevron and then the name by id and builds the binding
 * from them. If either is absent, it throws a NullPointerException with the resource name of the
 * first absent id. Both inflate overloads route their view through bind.
 */
package com.raldeno.listingslice.databinding;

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

import com.raldeno.listingslice.R;

public final class ListItemFilterBrandsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView brandName;

  public ListItemFilterBrandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull TextView brandName) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.brandName = brandName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_filter_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterBrandsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is updated before every lookup so the code after the block can report which child was
    // missing. With only tv_brand_name absent, the chevron is found and the message names
    // tv_brand_name.
    missingId: {
      id = R.id.iv_chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root class shows up as ClassCastException only after
      // both children are found.
      return new ListItemFilterBrandsBinding((ConstraintLayout) rootView, chevron, brandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
