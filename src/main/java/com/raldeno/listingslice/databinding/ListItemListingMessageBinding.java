/*
 * Binds the list_item_listing_message layout by inflating its views straight into a
 * caller-supplied parent, which becomes the binding's root. bind then finds the two TextViews
 * below that root and fails fast if either is absent.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.listingslice.R;

/**
 * A view binding for {@code R.layout.list_item_listing_message} resources, providing
 * strongly-typed access to the views.
 */
public final class ListItemListingMessageBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvMsg;

  public ListItemListingMessageBinding(@NonNull View rootView, @NonNull TextView tvClaim,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.tvClaim = tvClaim;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemListingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. That is why parent is
    // required, and why bind receives parent rather than a separate root.
    inflater.inflate(R.layout.list_item_listing_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ListItemListingMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_claim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new ListItemListingMessageBinding(rootView, tvClaim, tvMsg);
    }
    // id still holds the last ID tried, so the message names the first missing view. If tv_claim
    // is found but tv_msg is not, the message ends with the full resource name of tv_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
