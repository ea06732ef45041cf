/*
 * Binds view_loyalty_center_event, a LinearLayout root with a RecyclerView rv_event and a TextView
 * tv_title. Either inflate overload inflates the layout and hands its root to bind, which resolves
 * both children and throws naming the first one it cannot find.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;

public final class ViewLoyaltyCenterEventBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEvent;

  @NonNull
  public final TextView tvTitle;

  public ViewLoyaltyCenterEventBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEvent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvEvent = rvEvent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyCenterEventBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyCenterEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the LinearLayout as the return value for bind.
    View root = inflater.inflate(R.layout.view_loyalty_center_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyCenterEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_event is checked before tv_title, so if both are missing the exception names rv_event.
      id = R.id.rv_event;
      RecyclerView rvEvent = ViewBindings.findChildViewById(rootView, id);
      if (rvEvent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both children are found here; the root cast can still throw ClassCastException if the
      // layout root is not a LinearLayout.
      return new ViewLoyaltyCenterEventBinding((LinearLayout) rootView, rvEvent, tvTitle);
    }
    // Only reached by a break, when id still holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
