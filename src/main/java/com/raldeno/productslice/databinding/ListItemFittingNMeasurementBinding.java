/*
 * Binds the list_item_fitting_n_measurement layout, a ConstraintLayout with a RecyclerView of
 * measurements and three TextViews. It is used on its own through inflate, and also as a nested
 * section, since ListItemDetailInfoBinding passes its layout_measurement view to bind here. In
 * both paths bind requires all four children and throws a NullPointerException naming the first
 * missing id. So every field of a returned binding is a view that was actually found.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.productslice.R;

public final class ListItemFittingNMeasurementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMeasurements;

  @NonNull
  public final TextView tvFittingInfo;

  @NonNull
  public final TextView tvMeasurementNotice;

  @NonNull
  public final TextView tvMeasurementTitle;

  public ListItemFittingNMeasurementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMeasurements, @NonNull TextView tvFittingInfo,
      @NonNull TextView tvMeasurementNotice, @NonNull TextView tvMeasurementTitle) {
    this.rootView = rootView;
    this.rvMeasurements = rvMeasurements;
    this.tvFittingInfo = tvFittingInfo;
    this.tvMeasurementNotice = tvMeasurementNotice;
    this.tvMeasurementTitle = tvMeasurementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFittingNMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFittingNMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns this layout's root. The addView below does the
    // attaching and throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.list_item_fitting_n_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFittingNMeasurementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // rv_measurements is checked first and tv_measurement_title last, so a layout missing both
    // reports rv_measurements.
    missingId: {
      id = R.id.rv_measurements;
      RecyclerView rvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (rvMeasurements == null) {
        break missingId;
      }

      id = R.id.tv_fitting_info;
      TextView tvFittingInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFittingInfo == null) {
        break missingId;
      }

      id = R.id.tv_measurement_notice;
      TextView tvMeasurementNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementNotice == null) {
        break missingId;
      }

      id = R.id.tv_measurement_title;
      TextView tvMeasurementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementTitle == null) {
        break missingId;
      }

      // When this is bound as the nested section, rootView is the layout_measurement view. That
      // view itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemFittingNMeasurementBinding((ConstraintLayout) rootView, rvMeasurements,
          tvFittingInfo, tvMeasurementNotice, tvMeasurementTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
