/*
 * Wraps the sales landing banner list item: a ConstraintLayout holding a BannerCollection, a
 * NestedRecycleViewScrollableHost and four copies of the narrow banner layout. bind finds the
 * direct children by id. For each of the four included narrow layouts, it calls
 * ListItemSalesLandingBannerNarrowBinding.bind, so their inner image and text views are reached
 * through nested binding objects. Inflation always flows into bind, so a returned binding has
 * every field set.
 */
package com.raldeno.categoryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.categoryslice.R;
import com.raldeno.categoryslice.view.BannerCollection;
import com.raldeno.pandakit.ui.NestedRecycleViewScrollableHost;

public final class ListItemSalesLandingBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerCollection bannerCollection;

  /**
   * The four narrow fields are separate bindings over the four included copies of one layout, so
   * each has its own ivImage, tvSubtitle and tvTitle.
   */
  @NonNull
  public final ListItemSalesLandingBannerNarrowBinding layoutNarrowFirst;

  @NonNull
  public final ListItemSalesLandingBannerNarrowBinding layoutNarrowFourth;

  @NonNull
  public final ListItemSalesLandingBannerNarrowBinding layoutNarrowSecond;

  @NonNull
  public final ListItemSalesLandingBannerNarrowBinding layoutNarrowThird;

  @NonNull
  public final NestedRecycleViewScrollableHost recyclerHost;

  public ListItemSalesLandingBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerCollection bannerCollection,
      @NonNull ListItemSalesLandingBannerNarrowBinding layoutNarrowFirst,
      @NonNull ListItemSalesLandingBannerNarrowBinding layoutNarrowFourth,
      @NonNull ListItemSalesLandingBannerNarrowBinding layoutNarrowSecond,
      @NonNull ListItemSalesLandingBannerNarrowBinding layoutNarrowThird,
      @NonNull NestedRecycleViewScrollableHost recyclerHost) {
    this.rootView = rootView;
    this.bannerCollection = bannerCollection;
    this.layoutNarrowFirst = layoutNarrowFirst;
    this.layoutNarrowFourth = layoutNarrowFourth;
    this.layoutNarrowSecond = layoutNarrowSecond;
    this.layoutNarrowThird = layoutNarrowThird;
    this.recyclerHost = recyclerHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSalesLandingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSalesLandingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. A true attachToParent then calls addView on parent, which must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.list_item_sales_landing_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSalesLandingBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Views are looked up in the order banner collection, first, fourth, second, third, recycler
    // host. The first missing view ends the search and its id is reported, so the views after it
    // are not checked.
    missingId: {
      id = R.id.banner_collection;
      BannerCollection bannerCollection = ViewBindings.findChildViewById(rootView, id);
      if (bannerCollection == null) {
        break missingId;
      }

      id = R.id.layout_narrow_first;
      View layoutNarrowFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutNarrowFirst == null) {
        break missingId;
      }
      // A found include is bound at once, before the next lookup. If one of its own children is
      // missing, the nested bind throws and names that inner id, such as iv_image, rather than
      // layout_narrow_first.
      ListItemSalesLandingBannerNarrowBinding binding_layoutNarrowFirst = ListItemSalesLandingBannerNarrowBinding.bind(layoutNarrowFirst);

      id = R.id.layout_narrow_fourth;
      View layoutNarrowFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutNarrowFourth == null) {
        break missingId;
      }
      ListItemSalesLandingBannerNarrowBinding binding_layoutNarrowFourth = ListItemSalesLandingBannerNarrowBinding.bind(layoutNarrowFourth);

      id = R.id.layout_narrow_second;
      View layoutNarrowSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutNarrowSecond == null) {
        break missingId;
      }
      ListItemSalesLandingBannerNarrowBinding binding_layoutNarrowSecond = ListItemSalesLandingBannerNarrowBinding.bind(layoutNarrowSecond);

      id = R.id.layout_narrow_third;
      View layoutNarrowThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutNarrowThird == null) {
        break missingId;
      }
      ListItemSalesLandingBannerNarrowBinding binding_layoutNarrowThird = ListItemSalesLandingBannerNarrowBinding.bind(layoutNarrowThird);

      id = R.id.recycler_host;
      // recycler_host is checked last, so a layout missing both it and a narrow include reports
      // the include.
      NestedRecycleViewScrollableHost recyclerHost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHost == null) {
        break missingId;
      }

      // Arguments follow the constructor order first, fourth, second, third. Swapping two here
      // would silently bind the wrong include to a field, since all four share one type.
      return new ListItemSalesLandingBannerBinding((ConstraintLayout) rootView, bannerCollection,
          binding_layoutNarrowFirst, binding_layoutNarrowFourth, binding_layoutNarrowSecond,
          binding_layoutNarrowThird, recyclerHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
