/*
 * Inflates item_preference_brand and binds its ConstraintLayout root plus five children: an icon
 * ImageView, a RecyclerView, two TextViews for brand info and name, and a plain View with id
 * view_line. bind checks the five ids in a fixed order. It returns a binding only when every one
 * is present; otherwise it throws a NullPointerException naming the first id it missed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ItemPreferenceBrandBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightIcon;

  /**
   * Handed over exactly as found; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final TextView tvBrandInfo;

  @NonNull
  public final TextView tvBrandName;

  /**
   * Typed as a plain View, so any view class carrying the id view_line satisfies the lookup.
   */
  @NonNull
  public final View line;

  public ItemPreferenceBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRightIcon, @NonNull RecyclerView rvGoods, @NonNull TextView tvBrandInfo,
      @NonNull TextView tvBrandName, @NonNull View line) {
    this.rootView = rootView;
    this.ivRightIcon = ivRightIcon;
    this.rvGoods = rvGoods;
    this.tvBrandInfo = tvBrandInfo;
    this.tvBrandName = tvBrandName;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreferenceBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreferenceBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation, and attachment follows
    // separately below.
    View root = inflater.inflate(R.layout.item_preference_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreferenceBrandBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order is iv_right_icon, rv_goods, tv_brand_info, tv_brand_name, view_line. For example,
    // if only view_line is missing, four lookups succeed, the fifth breaks out, and the message
    // names view_line. The views already found are discarded.
    missingId: {
      id = R.id.iv_right_icon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.tv_brand_info;
      TextView tvBrandInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandInfo == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root is reported as ClassCastException
      // only after all five children were found.
      return new ItemPreferenceBrandBinding((ConstraintLayout) rootView, ivRightIcon, rvGoods,
          tvBrandInfo, tvBrandName, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
