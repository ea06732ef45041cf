/*
 * Binds the list_item_size_guide_dropdowns layout: a ConstraintLayout with a Guideline, three
 * DrawableTextView drop-downs and a title TextView. inflate creates the views and passes the root
 * to bind. bind resolves all five children by id in order and returns a binding only when each one
 * is present. The first absent child ends the search and is reported by resource name in a
 * NullPointerException.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.productslice.R;

public final class ListItemSizeGuideDropdownsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up like the visible views, so bind fails if the layout lacks an element with id
   * guideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final DrawableTextView tvCategoryDropDown;

  @NonNull
  public final DrawableTextView tvEndLabelDropDown;

  @NonNull
  public final TextView tvSizeGuideTitle;

  @NonNull
  public final DrawableTextView tvStartDropDown;

  public ListItemSizeGuideDropdownsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull DrawableTextView tvCategoryDropDown,
      @NonNull DrawableTextView tvEndLabelDropDown, @NonNull TextView tvSizeGuideTitle,
      @NonNull DrawableTextView tvStartDropDown) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvCategoryDropDown = tvCategoryDropDown;
    this.tvEndLabelDropDown = tvEndLabelDropDown;
    this.tvSizeGuideTitle = tvSizeGuideTitle;
    this.tvStartDropDown = tvStartDropDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSizeGuideDropdownsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSizeGuideDropdownsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches. attachToParent is applied afterwards with addView, which throws if
    // parent is null.
    View root = inflater.inflate(R.layout.list_item_size_guide_dropdowns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSizeGuideDropdownsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // The order is guideline, category, end label, title, start. If tv_category_drop_down and
    // tv_start_drop_down are both missing, the message names tv_category_drop_down.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_category_drop_down;
      DrawableTextView tvCategoryDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryDropDown == null) {
        break missingId;
      }

      id = R.id.tv_end_label_drop_down;
      DrawableTextView tvEndLabelDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLabelDropDown == null) {
        break missingId;
      }

      id = R.id.tv_size_guide_title;
      TextView tvSizeGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeGuideTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_drop_down;
      DrawableTextView tvStartDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDropDown == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new ListItemSizeGuideDropdownsBinding((ConstraintLayout) rootView, guideline,
          tvCategoryDropDown, tvEndLabelDropDown, tvSizeGuideTitle, tvStartDropDown);
    }
    // id still holds the failed lookup's value here, and getResourceName turns it into a readable
    // name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
