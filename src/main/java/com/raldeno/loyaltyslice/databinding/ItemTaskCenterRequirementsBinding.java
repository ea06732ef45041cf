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

/**
 * Holds the views of R.layout.item_task_center_requirements. bind fills all five children or
 * throws, so none of the fields is ever null.
 */
public final class ItemTaskCenterRequirementsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView point;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final TextView requirements;

  public ItemTaskCenterRequirementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView point, @NonNull ProgressBar progress,
      @NonNull TextView placeholder, @NonNull TextView requirements) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.point = point;
    this.progress = progress;
    this.placeholder = placeholder;
    this.requirements = requirements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_* attributes on the layout's root are dropped until some parent
    // lays the view out.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
      // The Barrier is looked up like any other child, so the layout must give it this id even
      // though it draws nothing.
      id = R.id.br_requirements;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.prg_requirements;
      // findChildViewById casts to the variable's type, so a view with this id that is not a
      // ProgressBar fails here with ClassCastException rather than later at use.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tv_requirements;
      TextView requirements = ViewBindings.findChildViewById(rootView, id);
      if (requirements == null) {
        break missingId;
      }

      return new ItemTaskCenterRequirementsBinding((ConstraintLayout) rootView, barrier, point,
          progress, placeholder, requirements);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
