/*
 * Gives typed access to the fragment_sales_landing_page layout: a ConstraintLayout root with a
 * ComposeView and a RecyclerView, plus a container field that is the root itself. inflate builds
 * the layout and forwards the root to bind, and bind can also wrap a root inflated elsewhere. bind
 * looks up the two children in order and throws on the first missing one.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.categoryslice.R;

public final class FragmentSalesLandingPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView backToTopView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvSales;

  public FragmentSalesLandingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView backToTopView, @NonNull ConstraintLayout container,
      @NonNull RecyclerView rvSales) {
    this.rootView = rootView;
    this.backToTopView = backToTopView;
    this.container = container;
    this.rvSales = rvSales;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attachment stays manual; a caller asking to attach
    // must supply a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_sales_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // back_to_top_view is checked before rv_sales, and id keeps whichever was tried last, so a
    // layout lacking both reports back_to_top_view.
    missingId: {
      id = R.id.back_to_top_view;
      ComposeView backToTopView = ViewBindings.findChildViewById(rootView, id);
      if (backToTopView == null) {
        break missingId;
      }

      // The root layout doubles as the container view
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container is not looked up by id, because ViewBindings.findChildViewById searches only
      // the root's children and would never find the root itself.
      id = R.id.rv_sales;
      RecyclerView rvSales = ViewBindings.findChildViewById(rootView, id);
      if (rvSales == null) {
        break missingId;
      }

      // rootView and container are the same object, so changes made through either field affect
      // the one root view; the root is cast twice, and either cast throws ClassCastException if it
      // is not a ConstraintLayout.
      return new FragmentSalesLandingPageBinding((ConstraintLayout) rootView, backToTopView,
          container, rvSales);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
