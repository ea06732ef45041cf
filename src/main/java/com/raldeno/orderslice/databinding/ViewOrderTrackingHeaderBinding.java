/*
 * Gives typed references to the views of the order tracking header layout: three Groups, two
 * ImageViews, a Space and nine TextViews under a ConstraintLayout root. Both inflate overloads
 * create the layout and pass its root to bind, which looks up fifteen children by ID in a fixed
 * order. It constructs the holder only when all are present. The first absent ID stops the search
 * and is named in a NullPointerException, and views after it are never looked up.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

public final class ViewOrderTrackingHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, like the two below it: setting its visibility applies to every view
   * it references, so those views can be shown or hidden as one.
   */
  @NonNull
  public final Group groupAddress;

  @NonNull
  public final Group groupEstimatedDay;

  @NonNull
  public final Group groupSecondLogistics;

  @NonNull
  public final ImageView ivFirstLogisticsDuplicate;

  @NonNull
  public final ImageView ivSecondLogisticsDuplicate;

  @NonNull
  public final Space spaceS;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvEstimatedDay;

  @NonNull
  public final TextView tvEstimatedDayTitle;

  @NonNull
  public final TextView tvFirstLogistics;

  @NonNull
  public final TextView tvFirstLogisticsTitle;

  @NonNull
  public final TextView tvSecondLogistics;

  @NonNull
  public final TextView tvSecondLogisticsTitle;

  @NonNull
  public final TextView tvWarn;

  public ViewOrderTrackingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupAddress, @NonNull Group groupEstimatedDay,
      @NonNull Group groupSecondLogistics, @NonNull ImageView ivFirstLogisticsDuplicate,
      @NonNull ImageView ivSecondLogisticsDuplicate, @NonNull Space spaceS,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvEstimatedDay, @NonNull TextView tvEstimatedDayTitle,
      @NonNull TextView tvFirstLogistics, @NonNull TextView tvFirstLogisticsTitle,
      @NonNull TextView tvSecondLogistics, @NonNull TextView tvSecondLogisticsTitle,
      @NonNull TextView tvWarn) {
    this.rootView = rootView;
    this.groupAddress = groupAddress;
    this.groupEstimatedDay = groupEstimatedDay;
    this.groupSecondLogistics = groupSecondLogistics;
    this.ivFirstLogisticsDuplicate = ivFirstLogisticsDuplicate;
    this.ivSecondLogisticsDuplicate = ivSecondLogisticsDuplicate;
    this.spaceS = spaceS;
    this.tvAddress = tvAddress;
    this.tvAddressTitle = tvAddressTitle;
    this.tvEstimatedDay = tvEstimatedDay;
    this.tvEstimatedDayTitle = tvEstimatedDayTitle;
    this.tvFirstLogistics = tvFirstLogistics;
    this.tvFirstLogisticsTitle = tvFirstLogisticsTitle;
    this.tvSecondLogistics = tvSecondLogistics;
    this.tvSecondLogisticsTitle = tvSecondLogisticsTitle;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container-derived layout params and is left
   * detached.
   */
  @NonNull
  public static ViewOrderTrackingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderTrackingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself, which bind must
    // receive. The optional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.view_order_tracking_header, parent, false);
    // A true attachToParent needs a non-null parent, or this calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderTrackingHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    // Lookups run in the listed order, and each null breaks out of this block before the return,
    // leaving id on that view. If tv_address and tv_warn are both absent, only tv_address is
    // named.
    missingId: {
      // Unlike the list bindings, no rootContainer alias is taken here, so the root is not cast
      // until the return.
      id = R.id.group_address;
      Group groupAddress = ViewBindings.findChildViewById(rootView, id);
      if (groupAddress == null) {
        break missingId;
      }

      id = R.id.group_estimated_day;
      Group groupEstimatedDay = ViewBindings.findChildViewById(rootView, id);
      if (groupEstimatedDay == null) {
        break missingId;
      }

      id = R.id.group_second_logistics;
      Group groupSecondLogistics = ViewBindings.findChildViewById(rootView, id);
      if (groupSecondLogistics == null) {
        break missingId;
      }

      id = R.id.iv_first_logistics_duplicate;
      ImageView ivFirstLogisticsDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstLogisticsDuplicate == null) {
        break missingId;
      }

      id = R.id.iv_second_logistics_duplicate;
      ImageView ivSecondLogisticsDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondLogisticsDuplicate == null) {
        break missingId;
      }

      // The ID space_S keeps its mixed case; R field names are case-sensitive, so the layout's ID
      // must match it exactly.
      id = R.id.space_S;
      Space spaceS = ViewBindings.findChildViewById(rootView, id);
      if (spaceS == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_estimated_day;
      TextView tvEstimatedDay = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedDay == null) {
        break missingId;
      }

      id = R.id.tv_estimated_day_title;
      TextView tvEstimatedDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedDayTitle == null) {
        break missingId;
      }

      id = R.id.tv_first_logistics;
      TextView tvFirstLogistics = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLogistics == null) {
        break missingId;
      }

      id = R.id.tv_first_logistics_title;
      TextView tvFirstLogisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstLogisticsTitle == null) {
        break missingId;
      }

      id = R.id.tv_second_logistics;
      TextView tvSecondLogistics = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLogistics == null) {
        break missingId;
      }

      id = R.id.tv_second_logistics_title;
      TextView tvSecondLogisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondLogisticsTitle == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. The cast here fails with ClassCastException
      // if the root is not a ConstraintLayout, and only then, since no earlier line casts it.
      return new ViewOrderTrackingHeaderBinding((ConstraintLayout) rootView, groupAddress,
          groupEstimatedDay, groupSecondLogistics, ivFirstLogisticsDuplicate,
          ivSecondLogisticsDuplicate, spaceS, tvAddress, tvAddressTitle, tvEstimatedDay,
          tvEstimatedDayTitle, tvFirstLogistics, tvFirstLogisticsTitle, tvSecondLogistics,
          tvSecondLogisticsTitle, tvWarn);
    }
    // getResourceName gives the full name of the failing id. The String may share the label's name
    // because Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
