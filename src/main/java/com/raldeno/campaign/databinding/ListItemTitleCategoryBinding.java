/*
 * Binds the list_item_title_category layout: a ConstraintLayout root containing an expand
 * ImageView, an expand title TextView, a TabLayout and two RecyclerViews. inflate delegates to
 * bind, which finds the five children in a fixed order. It then either constructs the binding or
 * throws, naming the first id not found.
 */
package com.raldeno.campaign.databinding;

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

import com.raldeno.campaign.R;
import com.google.android.material.tabs.TabLayout;

public final class ListItemTitleCategoryBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final RecyclerView rvExpandedCategories;

  @NonNull public final ImageView ivExpand;

  @NonNull public final TextView tvExpandTitle;

  /**
   * Filled from the child with id rv_products; the field name does not match the id.
   */
  @NonNull public final RecyclerView products;

  @NonNull public final TabLayout tabControl;

  /**
   * Parameter order (ivExpand, rvExpandedCategories, products, tabControl, tvExpandTitle) follows
   * the lookup order in bind(), not the field order; rvExpandedCategories and products are both
   * RecyclerViews, so swapping them compiles.
   */
  public ListItemTitleCategoryBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpand,
      @NonNull RecyclerView rvExpandedCategories,
      @NonNull RecyclerView products,
      @NonNull TabLayout tabControl,
      @NonNull TextView tvExpandTitle) {
    this.rootView = rootView;
    this.rvExpandedCategories = rvExpandedCategories;
    this.ivExpand = ivExpand;
    this.tvExpandTitle = tvExpandTitle;
    this.products = products;
    this.tabControl = tabControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTitleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTitleCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here. addView attaches afterwards when requested and
    // throws if parent is null.
    View root = inflater.inflate(R.layout.list_item_title_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTitleCategoryBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it is the id of the missing child.
    // With iv_expand and rv_expanded_categories present and rv_products missing, the message names
    // rv_products.
    int id;
    missingId: {
      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.rv_expanded_categories;
      RecyclerView rvExpandedCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvExpandedCategories == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.tab_control;
      TabLayout tabControl = ViewBindings.findChildViewById(rootView, id);
      if (tabControl == null) {
        break missingId;
      }

      id = R.id.tv_expand_title;
      TextView tvExpandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException for other root types, and
      // hands the children over in constructor parameter order.
      return new ListItemTitleCategoryBinding(
          (ConstraintLayout) rootView, ivExpand, rvExpandedCategories, products, tabControl, tvExpandTitle);
    }
    // The failure is reported as a NullPointerException carrying the resolved resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
