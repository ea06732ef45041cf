/*
 * Binds the layout_task_center_toolbar layout: a plain View, two ImageViews and a TextView found
 * under a ConstraintLayout root. Inflation routes through bind, which checks the ids in a fixed
 * order and throws a NullPointerException naming the first absent one. Every public field is
 * therefore non-null once a binding exists.
 */
package com.raldeno.loyaltyslice.databinding;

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

import com.raldeno.loyaltyslice.R;

public final class LayoutTaskCenterToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTc;

  @NonNull
  public final TextView tvToolbarTitle;

  public LayoutTaskCenterToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivTc,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.bgToolbar = bgToolbar;
    this.ivBack = ivBack;
    this.ivTc = ivTc;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskCenterToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskCenterToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, and the parent only shapes its layout params. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_task_center_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskCenterToolbarBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id in `id`.
    int id;
    missingId: {
      id = R.id.bg_toolbar;
      // bgToolbar is typed as plain View, so any view class with id bg_toolbar is accepted; only
      // its absence fails the bind.
      View bgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bgToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // ivBack and ivTc are both ImageViews, so swapping their ids in the layout would still bind
      // without error, but each field would point at the other view.
      id = R.id.iv_tc;
      ImageView ivTc = ViewBindings.findChildViewById(rootView, id);
      if (ivTc == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root is unchecked. A layout with a different top view
      // throws ClassCastException after all four children were found.
      return new LayoutTaskCenterToolbarBinding((ConstraintLayout) rootView, bgToolbar, ivBack,
          ivTc, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
