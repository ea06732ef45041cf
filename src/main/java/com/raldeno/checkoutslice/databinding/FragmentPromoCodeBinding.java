package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.checkoutslice.R;

/**
 * Holds the views of fragment_promo_code: the code field, its buttons and the coupons offered.
 */
public final class FragmentPromoCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Group grpCoupons;

  @NonNull
  public final InputField ifPromoCode;

  @NonNull
  public final RecyclerView rvPromo;

  private FragmentPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApply,
      @NonNull Button btnDelete,
      @NonNull Group grpCoupons,
      @NonNull InputField ifPromoCode,
      @NonNull RecyclerView rvPromo) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnDelete = btnDelete;
    this.grpCoupons = grpCoupons;
    this.ifPromoCode = ifPromoCode;
    this.rvPromo = rvPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoCodeBinding bind(@NonNull View rootView) {
    // The first missing view ends the block, and the error names its id.
    int id;
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.grp_coupons;
      Group grpCoupons = ViewBindings.findChildViewById(rootView, id);
      if (grpCoupons == null) {
        break missingId;
      }

      id = R.id.if_promo_code;
      InputField ifPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (ifPromoCode == null) {
        break missingId;
      }

      id = R.id.rv_promo;
      RecyclerView rvPromo = ViewBindings.findChildViewById(rootView, id);
      if (rvPromo == null) {
        break missingId;
      }

      return new FragmentPromoCodeBinding((ConstraintLayout) rootView, btnApply, btnDelete, grpCoupons, ifPromoCode, rvPromo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
