/*
 * Gives typed access to the six child views of the fragment_category_page layout, whose root is a
 * ConstraintLayout: a ComposeView, a top LinearLayout, a bottom FrameLayout, two recycler views
 * and a plain divider View. inflate builds the layout and forwards its root to bind; bind alone
 * suits a root that was inflated by other code. bind resolves the children one by one and aborts
 * with a NullPointerException naming the first id it cannot find, so callers can rely on every
 * field being set.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.categoryslice.R;
import com.raldeno.pandakit.ui.view.BrandsRecyclerView;

public final class FragmentCategoryPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView defaultTabView;

  @NonNull
  public final FrameLayout flContentBottom;

  @NonNull
  public final LinearLayout llContentTop;

  @NonNull
  public final BrandsRecyclerView rvContent;

  @NonNull
  public final RecyclerView rvMenus;

  @NonNull
  public final View splitMenus;

  public FragmentCategoryPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView defaultTabView, @NonNull FrameLayout flContentBottom,
      @NonNull LinearLayout llContentTop, @NonNull BrandsRecyclerView rvContent,
      @NonNull RecyclerView rvMenus, @NonNull View splitMenus) {
    this.rootView = rootView;
    this.defaultTabView = defaultTabView;
    this.flContentBottom = flContentBottom;
    this.llContentTop = llContentTop;
    this.rvContent = rvContent;
    this.rvMenus = rvMenus;
    this.splitMenus = splitMenus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root is returned rather than the parent; the parent only
    // supplies layout params, and addView below then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_category_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order default_tab_view, fl_content_bottom, ll_content_top, rv_content,
    // rv_menus, split_menus; id keeps the latest one, so if only rv_menus and split_menus are
    // absent the error names rv_menus.
    missingId: {
      id = R.id.default_tab_view;
      ComposeView defaultTabView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTabView == null) {
        break missingId;
      }

      id = R.id.fl_content_bottom;
      FrameLayout flContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (flContentBottom == null) {
        break missingId;
      }

      id = R.id.ll_content_top;
      LinearLayout llContentTop = ViewBindings.findChildViewById(rootView, id);
      if (llContentTop == null) {
        break missingId;
      }

      id = R.id.rv_content;
      BrandsRecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_menus;
      RecyclerView rvMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvMenus == null) {
        break missingId;
      }

      id = R.id.split_menus;
      // split_menus is kept as a plain View, so any view type with that id satisfies the lookup.
      View splitMenus = ViewBindings.findChildViewById(rootView, id);
      if (splitMenus == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type; a root that is not a ConstraintLayout then fails with ClassCastException.
      return new FragmentCategoryPageBinding((ConstraintLayout) rootView, defaultTabView,
          flContentBottom, llContentTop, rvContent, rvMenus, splitMenus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
