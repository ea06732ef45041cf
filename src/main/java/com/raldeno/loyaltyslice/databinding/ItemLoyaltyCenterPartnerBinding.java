/*
 * Wraps the item_loyalty_center_partner layout, a CardView with a partner image, title and
 * subtitle, as typed final fields. inflate builds the tree, optionally adds it to parent, and
 * passes the root to bind, which checks iv_partner, tv_partner_subtitle and tv_partner_title in
 * that order. The first missing view aborts binding with a NullPointerException naming that
 * resource, so bind returns no partial holder.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemLoyaltyCenterPartnerBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivPartner;

  @NonNull
  public final TextView tvPartnerSubtitle;

  @NonNull
  public final TextView tvPartnerTitle;

  public ItemLoyaltyCenterPartnerBinding(@NonNull CardView rootView, @NonNull ImageView ivPartner,
      @NonNull TextView tvPartnerSubtitle, @NonNull TextView tvPartnerTitle) {
    this.rootView = rootView;
    this.ivPartner = ivPartner;
    this.tvPartnerSubtitle = tvPartnerSubtitle;
    this.tvPartnerTitle = tvPartnerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoyaltyCenterPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoyaltyCenterPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout params during inflation; attaching happens in the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_loyalty_center_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoyaltyCenterPartnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies exactly the view
    // that was not found.
    missingId: {
      id = R.id.iv_partner;
      ImageView ivPartner = ViewBindings.findChildViewById(rootView, id);
      if (ivPartner == null) {
        break missingId;
      }

      id = R.id.tv_partner_subtitle;
      TextView tvPartnerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_partner_title;
      TextView tvPartnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only after all three lookups pass.
      return new ItemLoyaltyCenterPartnerBinding((CardView) rootView, ivPartner, tvPartnerSubtitle,
          tvPartnerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
