/*
 * Binds the fragment_merchant_detail layout to typed fields: two image views, three text views, a
 * divider View, and the ConstraintLayout root, which is exposed twice, as root and as rootLayout.
 * inflate always routes through bind. bind checks the six child ids in order before building the
 * binding and throws on the first one that is absent.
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

public final class FragmentMerchantDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Refers to the same object as root. bind fills it by casting rootView, because
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMerchant;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewLine;

  public FragmentMerchantDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivMerchant, @NonNull TextView tvDesc, @NonNull TextView tvLocation,
      @NonNull TextView tvName, @NonNull View viewLine) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.ivMerchant = ivMerchant;
    this.tvDesc = tvDesc;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMerchantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_merchant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchantDetailBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing child can be reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Child ids are checked alphabetically, from iv_close through view_line. The first missing
      // one ends the search and becomes the reported id.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_merchant;
      ImageView ivMerchant = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchant == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // root and rootLayout both receive rootView, once through a fresh cast and once through the
      // earlier one.
      return new FragmentMerchantDetailBinding((ConstraintLayout) rootView, rootLayout, ivClose,
          ivMerchant, tvDesc, tvLocation, tvName, viewLine);
    }
    // For example, a layout that holds iv_close, iv_merchant and tv_desc but lacks tv_location
    // gets a message naming id/tv_location. That lookup was the last to set id before breaking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
