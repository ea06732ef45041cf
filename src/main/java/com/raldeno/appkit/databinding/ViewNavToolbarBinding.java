/*
 * Binds the toolbar layout, which is inflated directly into a parent supplied by the caller rather
 * than into its own root. inflate attaches the layout's views to parent and then binds parent, so
 * rootView is that parent held as a plain View. bind finds the leading and trailing LinearLayouts
 * and the subtitle and title TextViews, throwing on the first one missing. No overload inflates
 * without a parent.
 */
package com.raldeno.appkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.R;

public final class ViewNavToolbarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout llLeading;

  @NonNull
  public final LinearLayout llTrailing;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  public ViewNavToolbarBinding(@NonNull View rootView, @NonNull LinearLayout llLeading,
      @NonNull LinearLayout llTrailing, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLeading = llLeading;
    this.llTrailing = llTrailing;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the inflated views are added under it and bind then searches from
   * it.
   */
  @NonNull
  public static ViewNavToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand despite the annotation, so a null parent fails here with the message
    // "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent, so the lookups below run from parent.
    inflater.inflate(R.layout.view_nav_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavToolbarBinding bind(@NonNull View rootView) {
    // A lookup that finds no view breaks out to report the missing ID.
    int id;
    // Lookups run ll_leading, ll_trailing, tv_subtitle, tv_title; when several are missing, only
    // the first in this order is named.
    missingId: {
      id = R.id.ll_leading;
      LinearLayout llLeading = ViewBindings.findChildViewById(rootView, id);
      if (llLeading == null) {
        break missingId;
      }

      id = R.id.ll_trailing;
      LinearLayout llTrailing = ViewBindings.findChildViewById(rootView, id);
      if (llTrailing == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is kept uncast, so any View type works as the root here.
      return new ViewNavToolbarBinding(rootView, llLeading, llTrailing, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
