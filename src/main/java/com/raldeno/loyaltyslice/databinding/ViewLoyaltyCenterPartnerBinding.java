/*
 * Binds view_loyalty_center_partner: a LinearLayout root containing the RecyclerView rv_partner
 * and the TextView tv_title. Views reach bind either from the inflate overloads or from a caller's
 * existing view, and the holder is built only when every required child is present.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ViewLoyaltyCenterPartnerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPartner;

  @NonNull
  public final TextView tvTitle;

  public ViewLoyaltyCenterPartnerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPartner, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvPartner = rvPartner;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyCenterPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyCenterPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; attaching here would make inflate return parent,
    // and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_loyalty_center_partner, parent, false);
    if (attachToParent) {
      // Requires a non-null parent on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyCenterPartnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so these ids must sit on descendants, not on
      // the root itself.
      id = R.id.rv_partner;
      RecyclerView rvPartner = ViewBindings.findChildViewById(rootView, id);
      if (rvPartner == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewLoyaltyCenterPartnerBinding((LinearLayout) rootView, rvPartner, tvTitle);
    }
    // getResourceName maps id to a readable name, for example the tv_title id when rv_partner was
    // found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
