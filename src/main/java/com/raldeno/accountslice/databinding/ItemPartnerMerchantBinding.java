/*
 * Inflates item_partner_merchant and binds its ConstraintLayout root, an ImageView and two
 * TextViews for the boutique location and name. bind casts the root first and then looks up the
 * three children in order. It returns a binding only when all three exist; otherwise it throws
 * naming the first missing id.
 */
package com.raldeno.accountslice.databinding;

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

import com.raldeno.accountslice.R;

public final class ItemPartnerMerchantBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a separate child: bind stores the root here as well, so layout and rootView refer to the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivBoutique;

  @NonNull
  public final TextView boutiqueLocation;

  @NonNull
  public final TextView boutiqueName;

  public ItemPartnerMerchantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivBoutique,
      @NonNull TextView boutiqueLocation, @NonNull TextView boutiqueName) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivBoutique = ivBoutique;
    this.boutiqueLocation = boutiqueLocation;
    this.boutiqueName = boutiqueName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartnerMerchantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartnerMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually after inflation, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_partner_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartnerMerchantBinding bind(@NonNull View rootView) {
    // The root is cast up front instead of being looked up, because ViewBindings.findChildViewById
    // searches only beneath the root and would never return the root itself. A root of another
    // type throws ClassCastException here, before any missing-id check.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order is iv_boutique, tv_boutique_location, tv_boutique_name. For example, if both text
    // views are absent, the message names only tv_boutique_location.
    missingId: {
      id = R.id.iv_boutique;
      ImageView ivBoutique = ViewBindings.findChildViewById(rootView, id);
      if (ivBoutique == null) {
        break missingId;
      }

      id = R.id.tv_boutique_location;
      TextView boutiqueLocation = ViewBindings.findChildViewById(rootView, id);
      if (boutiqueLocation == null) {
        break missingId;
      }

      id = R.id.tv_boutique_name;
      TextView boutiqueName = ViewBindings.findChildViewById(rootView, id);
      if (boutiqueName == null) {
        break missingId;
      }

      return new ItemPartnerMerchantBinding((ConstraintLayout) rootView, layout, ivBoutique,
          boutiqueLocation, boutiqueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
