/*
 * Binds the five named children of the item_task_center_requirements layout to final fields under
 * a ConstraintLayout root: a Barrier, an ImageView, a ProgressBar and two TextViews. inflate
 * always ends in bind, and bind must find all five ids before it constructs the binding. On the
 * first miss it throws a NullPointerException carrying that view's resource name. The Barrier is a
 * ConstraintLayout helper view, yet it is looked up and required like the visible widgets.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ItemTaskCenterRequirementsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier brRequirements;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ProgressBar prgRequirements;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvRequirements;

  public ItemTaskCenterRequirementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier brRequirements, @NonNull ImageView ivPoint, @NonNull ProgressBar prgRequirements,
      @NonNull TextView tvPlaceholder, @NonNull TextView tvRequirements) {
    this.rootView = rootView;
    this.brRequirements = brRequirements;
    this.ivPoint = ivPoint;
    this.prgRequirements = prgRequirements;
    this.tvPlaceholder = tvPlaceholder;
    this.tvRequirements = tvRequirements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps the parent's layout params
    // while bind runs on the root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_task_center_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterRequirementsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id in `id`.
    int id;
    missingId: {
      // Lookups run in the order written, so the id reported is the first missing one in that
      // order. With both tv_placeholder and tv_requirements gone, the message names
      // tv_placeholder.
      id = R.id.br_requirements;
      Barrier brRequirements = ViewBindings.findChildViewById(rootView, id);
      if (brRequirements == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.prg_requirements;
      ProgressBar prgRequirements = ViewBindings.findChildViewById(rootView, id);
      if (prgRequirements == null) {
        break missingId;
      }

      id = R.id.tv_placeholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_requirements;
      TextView tvRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvRequirements == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException,
      // even when every child was found.
      return new ItemTaskCenterRequirementsBinding((ConstraintLayout) rootView, brRequirements, ivPoint,
          prgRequirements, tvPlaceholder, tvRequirements);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
