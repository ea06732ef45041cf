/*
 * Binds the list_item_detail_info_properties layout, a ConstraintLayout row with three TextViews
 * for a property key, its value and an extra value. inflate builds the view tree and passes it to
 * bind. bind looks the three views up by id and returns a binding only when all are present;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.productslice.R;

public final class ListItemDetailInfoPropertiesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPropertyKey;

  @NonNull
  public final TextView tvPropertyValue;

  @NonNull
  public final TextView tvPropertyValueAdditional;

  public ListItemDetailInfoPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPropertyKey, @NonNull TextView tvPropertyValue,
      @NonNull TextView tvPropertyValueAdditional) {
    this.rootView = rootView;
    this.tvPropertyKey = tvPropertyKey;
    this.tvPropertyValue = tvPropertyValue;
    this.tvPropertyValueAdditional = tvPropertyValueAdditional;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDetailInfoPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDetailInfoPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the returned view is this layout's root, not parent.
    // Attaching happens by hand afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_detail_info_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDetailInfoPropertiesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // The checks run key, then value, then additional value. With tv_property_value and
    // tv_property_value_additional both missing, the error names tv_property_value.
    missingId: {
      id = R.id.tv_property_key;
      TextView tvPropertyKey = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyKey == null) {
        break missingId;
      }

      id = R.id.tv_property_value;
      TextView tvPropertyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyValue == null) {
        break missingId;
      }

      id = R.id.tv_property_value_additional;
      TextView tvPropertyValueAdditional = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyValueAdditional == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ListItemDetailInfoPropertiesBinding((ConstraintLayout) rootView, tvPropertyKey,
          tvPropertyValue, tvPropertyValueAdditional);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
