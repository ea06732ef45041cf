/*
 * Binds the view_city_picker layout to an OK button, two LinearLayouts and two WheelView columns.
 * inflate builds the layout with parent used only for layout params, adds it to parent on request,
 * and hands the root to bind. bind resolves the five children in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.accountslice.views.pickerview.wheelview.WheelView;
import com.raldeno.appkit.ui.views.Button;

public final class ViewCityPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout okLayout;

  @NonNull
  public final LinearLayout optionsPickerLayout;

  /**
   * Found by R.id.options1; options2Wheel comes from R.id.options2 and is looked up right after
   * it.
   */
  @NonNull
  public final WheelView options1Wheel;

  @NonNull
  public final WheelView options2Wheel;

  public ViewCityPickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button okButton,
      @NonNull LinearLayout okLayout, @NonNull LinearLayout optionsPickerLayout,
      @NonNull WheelView options1Wheel, @NonNull WheelView options2Wheel) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.okLayout = okLayout;
    this.optionsPickerLayout = optionsPickerLayout;
    this.options1Wheel = options1Wheel;
    this.options2Wheel = options2Wheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCityPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and with no parent its root layout attributes have no
    // container to produce params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_city_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCityPickerBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // The appkit Button type is required; a view with this id of another class throws
      // ClassCastException at this assignment, not the missing path.
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.ll_ok;
      LinearLayout okLayout = ViewBindings.findChildViewById(rootView, id);
      if (okLayout == null) {
        break missingId;
      }

      id = R.id.ll_options_picker;
      LinearLayout optionsPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsPickerLayout == null) {
        break missingId;
      }

      id = R.id.options1;
      WheelView options1Wheel = ViewBindings.findChildViewById(rootView, id);
      if (options1Wheel == null) {
        break missingId;
      }

      id = R.id.options2;
      WheelView options2Wheel = ViewBindings.findChildViewById(rootView, id);
      if (options2Wheel == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or this
      // cast throws.
      return new ViewCityPickerBinding((ConstraintLayout) rootView, okButton, okLayout,
          optionsPickerLayout, options1Wheel, options2Wheel);
    }
    // For an absent second wheel the message ends with a name like package:id/options2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
