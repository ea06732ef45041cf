/*
 * Holds typed references to the views of the fragment_category_listing layout: a LinearLayout
 * root, an error FrameLayout, a TabLayout and a ViewPager2. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each required child by id and builds the instance, or
 * throws if any child is absent.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.raldeno.campaign.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentCategoryListingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout flErrorHolder;

  @NonNull
  public final TabLayout tabControl;

  @NonNull
  public final ViewPager2 vpCategories;

  public FragmentCategoryListingBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout flErrorHolder, @NonNull TabLayout tabControl,
      @NonNull ViewPager2 vpCategories) {
    this.root = root;
    this.flErrorHolder = flErrorHolder;
    this.tabControl = tabControl;
    this.vpCategories = vpCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCategoryListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, and the view is added by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_category_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryListingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first child not found. If fl_error_holder exists but tab_control does not, the
    // message names tab_control and vp_categories is never searched.
    missingId: {
      id = R.id.fl_error_holder;
      FrameLayout flErrorHolder = ViewBindings.findChildViewById(rootView, id);
      if (flErrorHolder == null) {
        break missingId;
      }

      id = R.id.tab_control;
      TabLayout tabControl = ViewBindings.findChildViewById(rootView, id);
      if (tabControl == null) {
        break missingId;
      }

      id = R.id.vp_categories;
      ViewPager2 vpCategories = ViewBindings.findChildViewById(rootView, id);
      if (vpCategories == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentCategoryListingBinding((LinearLayout) rootView, flErrorHolder, tabControl,
          vpCategories);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
