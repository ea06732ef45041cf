/*
 * Binds the list_item_detail_info layout, a LinearLayout holding a size-guide button, a nested
 * fitting-and-measurement section, a properties list and several text views. inflate creates the
 * tree and passes it to bind. bind resolves each child by id in turn; for the nested section it
 * hands the found view to ListItemFittingNMeasurementBinding.bind, so that section's own children
 * are checked too. Any missing view ends in a NullPointerException naming its id, so a binding is
 * returned only when the whole tree, nested part included, is present.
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

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.appkit.ui.views.NoTouchRecyclerView;
import com.raldeno.productslice.R;

public final class ListItemDetailInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnShowSizeGuide;

  /**
   * A nested binding rather than a plain view, giving typed access to the measurement section's
   * RecyclerView and text views through this one object.
   */
  @NonNull
  public final ListItemFittingNMeasurementBinding layoutMeasurement;

  @NonNull
  public final NoTouchRecyclerView rvDetailProperties;

  @NonNull
  public final TextView tvDetailPropertiesTitle;

  @NonNull
  public final TextView tvHighlights;

  @NonNull
  public final TextView tvProductDescription;

  @NonNull
  public final DrawableTextView tvProductId;

  public ListItemDetailInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShowSizeGuide, @NonNull ListItemFittingNMeasurementBinding layoutMeasurement,
      @NonNull NoTouchRecyclerView rvDetailProperties, @NonNull TextView tvDetailPropertiesTitle,
      @NonNull TextView tvHighlights, @NonNull TextView tvProductDescription,
      @NonNull DrawableTextView tvProductId) {
    this.rootView = rootView;
    this.btnShowSizeGuide = btnShowSizeGuide;
    this.layoutMeasurement = layoutMeasurement;
    this.rvDetailProperties = rvDetailProperties;
    this.tvDetailPropertiesTitle = tvDetailPropertiesTitle;
    this.tvHighlights = tvHighlights;
    this.tvProductDescription = tvProductDescription;
    this.tvProductId = tvProductId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the layout is inflated detached and without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root. Attaching is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDetailInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it below.
    int id;
    // Each lookup stores its id first and then breaks out on null, so the message after the block
    // always names the first missing view in this order.
    missingId: {
      id = R.id.btn_show_size_guide;
      Button btnShowSizeGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSizeGuide == null) {
        break missingId;
      }

      // Found as a plain View because its typed binding is built from it on the next line.
      id = R.id.layout_measurement;
      View layoutMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeasurement == null) {
        break missingId;
      }
      // This runs before the remaining lookups. A child missing inside the nested section
      // therefore throws from the nested bind with that child's id, even if rv_detail_properties
      // is missing as well.
      ListItemFittingNMeasurementBinding binding_layoutMeasurement = ListItemFittingNMeasurementBinding.bind(layoutMeasurement);

      id = R.id.rv_detail_properties;
      NoTouchRecyclerView rvDetailProperties = ViewBindings.findChildViewById(rootView, id);
      if (rvDetailProperties == null) {
        break missingId;
      }

      id = R.id.tv_detail_properties_title;
      TextView tvDetailPropertiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPropertiesTitle == null) {
        break missingId;
      }

      id = R.id.tv_highlights;
      TextView tvHighlights = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlights == null) {
        break missingId;
      }

      id = R.id.tv_product_description;
      TextView tvProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDescription == null) {
        break missingId;
      }

      id = R.id.tv_product_id;
      DrawableTextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ListItemDetailInfoBinding((LinearLayout) rootView, btnShowSizeGuide,
          binding_layoutMeasurement, rvDetailProperties, tvDetailPropertiesTitle, tvHighlights,
          tvProductDescription, tvProductId);
    }
    // Reached only through a break. id then holds the missing view, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
