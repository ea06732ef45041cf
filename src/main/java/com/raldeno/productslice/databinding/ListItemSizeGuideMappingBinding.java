/*
 * Binds the list_item_size_guide_mapping layout, a ConstraintLayout row with two TextViews, one
 * for a mapped size and one for the origin size. inflate builds the row and passes it to bind.
 * bind finds both views by id and returns the binding, or throws a NullPointerException naming the
 * first id it cannot find.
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

public final class ListItemSizeGuideMappingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMappingSize;

  @NonNull
  public final TextView tvOriginSize;

  public ListItemSizeGuideMappingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMappingSize, @NonNull TextView tvOriginSize) {
    this.rootView = rootView;
    this.tvMappingSize = tvMappingSize;
    this.tvOriginSize = tvOriginSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSizeGuideMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSizeGuideMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is left unattached so the inflated root comes back. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_size_guide_mapping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSizeGuideMappingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // tv_mapping_size is looked up first, so it is the one reported when both are missing.
    missingId: {
      id = R.id.tv_mapping_size;
      TextView tvMappingSize = ViewBindings.findChildViewById(rootView, id);
      if (tvMappingSize == null) {
        break missingId;
      }

      id = R.id.tv_origin_size;
      TextView tvOriginSize = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginSize == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemSizeGuideMappingBinding((ConstraintLayout) rootView, tvMappingSize,
          tvOriginSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
