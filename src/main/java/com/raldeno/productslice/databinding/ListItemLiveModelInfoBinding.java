/*
 * Binds the list_item_live_model_info layout: a ConstraintLayout with a model ImageView and four
 * TextViews for a title, a measurement text, a wearing text and its title. inflate creates the
 * tree and gives it to bind. bind finds each child by id in a fixed order and, once all five are
 * found, wraps them together with the cast root. A missing child stops the search at that point
 * and becomes a NullPointerException carrying the child's resource name.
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

public final class ListItemLiveModelInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivModel;

  @NonNull
  public final TextView tvModelInfoTitle;

  @NonNull
  public final TextView tvModelMeasurement;

  @NonNull
  public final TextView tvModelWearing;

  @NonNull
  public final TextView tvModelWearingTitle;

  public ListItemLiveModelInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivModel, @NonNull TextView tvModelInfoTitle,
      @NonNull TextView tvModelMeasurement, @NonNull TextView tvModelWearing,
      @NonNull TextView tvModelWearingTitle) {
    this.rootView = rootView;
    this.ivModel = ivModel;
    this.tvModelInfoTitle = tvModelInfoTitle;
    this.tvModelMeasurement = tvModelMeasurement;
    this.tvModelWearing = tvModelWearing;
    this.tvModelWearingTitle = tvModelWearingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLiveModelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLiveModelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the inflated root and parent, if given,
    // only provides layout params. attachToParent with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.list_item_live_model_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLiveModelInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // The five checks run in the order iv_model, tv_model_info_title, tv_model_measurement,
    // tv_model_wearing, tv_model_wearing_title. For example, if only the last two are absent, id
    // is tv_model_wearing when the break happens.
    missingId: {
      id = R.id.iv_model;
      ImageView ivModel = ViewBindings.findChildViewById(rootView, id);
      if (ivModel == null) {
        break missingId;
      }

      id = R.id.tv_model_info_title;
      TextView tvModelInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModelInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_model_measurement;
      TextView tvModelMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvModelMeasurement == null) {
        break missingId;
      }

      id = R.id.tv_model_wearing;
      TextView tvModelWearing = ViewBindings.findChildViewById(rootView, id);
      if (tvModelWearing == null) {
        break missingId;
      }

      id = R.id.tv_model_wearing_title;
      TextView tvModelWearingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModelWearingTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new ListItemLiveModelInfoBinding((ConstraintLayout) rootView, ivModel,
          tvModelInfoTitle, tvModelMeasurement, tvModelWearing, tvModelWearingTitle);
    }
    // Only reached by a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
