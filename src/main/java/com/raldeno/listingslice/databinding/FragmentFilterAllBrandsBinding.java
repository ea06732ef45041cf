/*
 * Binds the fragment_filter_all_brands layout, a ConstraintLayout holding a SearchBar, a
 * ComposeView bottom bar, a BrandsRecyclerView, a RecyclerView and a TextView, to typed final
 * fields. Both inflate overloads end in bind. bind looks up the five ids in a fixed order and
 * either returns a fully populated binding or throws with the name of the first id it could not
 * find.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.SearchBar;
import com.raldeno.listingslice.R;
import com.raldeno.pandakit.ui.view.BrandsRecyclerView;

public final class FragmentFilterAllBrandsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SearchBar brandSearchBar;

  @NonNull
  public final ComposeView composeBottomBar;

  /**
   * If the view with id rv_brands is not a BrandsRecyclerView, the assignment in bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final BrandsRecyclerView rvBrands;

  @NonNull
  public final RecyclerView rvSelected;

  @NonNull
  public final TextView tvMyFavorites;

  @NonNull
  public static FragmentFilterAllBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterAllBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching is done separately, so bind
    // always receives the inflated root; with attach set to true, inflate would return the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_filter_all_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterAllBrandsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, with id
    // still holding the failed id.
    missingId: {
      id = R.id.brand_search_bar;
      SearchBar brandSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (brandSearchBar == null) {
        break missingId;
      }

      id = R.id.compose_bottom_bar;
      ComposeView composeBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (composeBottomBar == null) {
        break missingId;
      }

      id = R.id.rv_brands;
      BrandsRecyclerView rvBrands = ViewBindings.findChildViewById(rootView, id);
      if (rvBrands == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvSelected == null) {
        break missingId;
      }

      id = R.id.tv_my_favorites;
      TextView tvMyFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFavorites == null) {
        break missingId;
      }

      return new FragmentFilterAllBrandsBinding((ConstraintLayout) rootView, brandSearchBar,
          composeBottomBar, rvBrands, rvSelected, tvMyFavorites);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name. For example, the
    // name ends in id/rv_selected when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public FragmentFilterAllBrandsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchBar brandSearchBar, @NonNull ComposeView composeBottomBar,
      @NonNull BrandsRecyclerView rvBrands, @NonNull RecyclerView rvSelected,
      @NonNull TextView tvMyFavorites) {
    this.rootView = rootView;
    this.brandSearchBar = brandSearchBar;
    this.composeBottomBar = composeBottomBar;
    this.rvBrands = rvBrands;
    this.rvSelected = rvSelected;
    this.tvMyFavorites = tvMyFavorites;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
