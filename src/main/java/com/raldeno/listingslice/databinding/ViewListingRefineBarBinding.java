/*
 * Binds the view_listing_refine_bar layout by inflating its views directly into a caller-supplied
 * parent, which then serves as the binding's root. It exposes five views, two typed as
 * DrawableTextView and three as TextView: a refine button and four sort options. bind finds them
 * under the root one by one in a fixed order and throws on the first that is missing.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.view_listing_refine_bar} resources, providing
 * strongly-typed access to the views.
 */
public final class ViewListingRefineBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final DrawableTextView tvRefineButton;

  @NonNull
  public final TextView tvSortDefault;

  @NonNull
  public final TextView tvSortDiscount;

  @NonNull
  public final TextView tvSortNewIn;

  @NonNull
  public final DrawableTextView tvSortPrice;

  public ViewListingRefineBarBinding(@NonNull View rootView,
      @NonNull DrawableTextView tvRefineButton, @NonNull TextView tvSortDefault,
      @NonNull TextView tvSortDiscount, @NonNull TextView tvSortNewIn,
      @NonNull DrawableTextView tvSortPrice) {
    this.rootView = rootView;
    this.tvRefineButton = tvRefineButton;
    this.tvSortDefault = tvSortDefault;
    this.tvSortDiscount = tvSortDiscount;
    this.tvSortNewIn = tvSortNewIn;
    this.tvSortPrice = tvSortPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListingRefineBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check rejects a null parent before any inflation happens, with the argument named in
    // the exception.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is needed because bind searches parent for the views. If parent already
    // holds views with the same IDs, the lookups may pick one of those instead.
    inflater.inflate(R.layout.view_listing_refine_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewListingRefineBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is the refine button, then the sort options default, discount, new in and
      // price. If, say, tv_sort_discount and tv_sort_price are both absent, only tv_sort_discount
      // is reported.
      id = R.id.tv_refine_button;
      DrawableTextView tvRefineButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRefineButton == null) {
        break missingId;
      }

      id = R.id.tv_sort_default;
      TextView tvSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDefault == null) {
        break missingId;
      }

      id = R.id.tv_sort_discount;
      TextView tvSortDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDiscount == null) {
        break missingId;
      }

      id = R.id.tv_sort_new_in;
      TextView tvSortNewIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSortNewIn == null) {
        break missingId;
      }

      id = R.id.tv_sort_price;
      DrawableTextView tvSortPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSortPrice == null) {
        break missingId;
      }

      return new ViewListingRefineBarBinding(rootView, tvRefineButton, tvSortDefault,
          tvSortDiscount, tvSortNewIn, tvSortPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
