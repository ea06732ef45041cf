/*
 * Holds typed references to the views of the list_item_bis_header layout: a ConstraintLayout root
 * with a preview ImageView, a size-guide TabLayout and two TextViews. Both inflate overloads
 * create the view tree and hand its root to bind. bind looks up each child by id and builds the
 * binding only when all four are found; otherwise it throws with the missing id's name. Callers
 * that already hold an inflated view can call bind directly.
 */
package com.raldeno.productslice.databinding;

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

import com.raldeno.productslice.R;
import com.google.android.material.tabs.TabLayout;

public final class ListItemBisHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProductPreview;

  @NonNull
  public final TabLayout tabLayoutSizeGuide;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvShortDesc;

  public ListItemBisHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProductPreview, @NonNull TabLayout tabLayoutSizeGuide,
      @NonNull TextView tvBrandName, @NonNull TextView tvShortDesc) {
    this.rootView = rootView;
    this.ivProductPreview = ivProductPreview;
    this.tabLayoutSizeGuide = tabLayoutSizeGuide;
    this.tvBrandName = tvBrandName;
    this.tvShortDesc = tvShortDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBisHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBisHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout's own root rather than parent,
    // and parent only supplies layout params. Attaching is done separately below, so when
    // attachToParent is true parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_bis_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBisHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // The lookups run in a fixed order, and the first one that returns null breaks out of this
    // block. So if both tv_brand_name and tv_short_desc are absent, only tv_brand_name is
    // reported.
    missingId: {
      id = R.id.iv_product_preview;
      ImageView ivProductPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPreview == null) {
        break missingId;
      }

      id = R.id.tab_layout_size_guide;
      TabLayout tabLayoutSizeGuide = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutSizeGuide == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tv_short_desc;
      TextView tvShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShortDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all four children were found.
      return new ListItemBisHeaderBinding((ConstraintLayout) rootView, ivProductPreview,
          tabLayoutSizeGuide, tvBrandName, tvShortDesc);
    }
    // getResourceName turns the int id into its full resource name, of the form package:id/entry,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
