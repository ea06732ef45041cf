/*
 * Binds the list_item_filter_input_range layout, a LinearLayout root holding two InputField views
 * for the start and end of a range. bind looks up the end field and then the start field by id and
 * passes them to the constructor in that order. If either is missing, it throws a
 * NullPointerException with the first id not found.
 */
package com.raldeno.listingslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.InputField;
import com.raldeno.listingslice.R;

public final class ListItemFilterInputRangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The constructor takes endField before startField, so code that builds a binding by hand must
   * pass them in that order.
   */
  @NonNull
  public final InputField endField;

  @NonNull
  public final InputField startField;

  public ListItemFilterInputRangeBinding(@NonNull LinearLayout rootView,
      @NonNull InputField endField, @NonNull InputField startField) {
    this.rootView = rootView;
    this.endField = endField;
    this.startField = startField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterInputRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterInputRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_filter_input_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterInputRangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The end field is searched first, so if et_end and et_start are both absent, only et_end is
      // named in the message.
      id = R.id.et_end;
      InputField endField = ViewBindings.findChildViewById(rootView, id);
      if (endField == null) {
        break missingId;
      }

      id = R.id.et_start;
      InputField startField = ViewBindings.findChildViewById(rootView, id);
      if (startField == null) {
        break missingId;
      }

      // Reached only when both fields were found. The root cast can still throw ClassCastException
      // if the root is not a LinearLayout.
      return new ListItemFilterInputRangeBinding((LinearLayout) rootView, endField, startField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
