/*
 * Binds the list_item_measurement layout, a LinearLayout holding a NoTouchRecyclerView of
 * measurement properties and a size TextView. inflate builds the tree and hands it to bind. bind
 * resolves the two children by id and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.NoTouchRecyclerView;
import com.raldeno.productslice.R;

public final class ListItemMeasurementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NoTouchRecyclerView rvMeasurementProperties;

  @NonNull
  public final TextView tvSize;

  public ListItemMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull NoTouchRecyclerView rvMeasurementProperties, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.rvMeasurementProperties = rvMeasurementProperties;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation instead of by inflate, so the returned binding always
    // wraps the layout's own root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.list_item_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeasurementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // rv_measurement_properties is tried before tv_size, so a layout missing both reports
    // rv_measurement_properties.
    missingId: {
      id = R.id.rv_measurement_properties;
      NoTouchRecyclerView rvMeasurementProperties = ViewBindings.findChildViewById(rootView, id);
      if (rvMeasurementProperties == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListItemMeasurementBinding((LinearLayout) rootView, rvMeasurementProperties,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
