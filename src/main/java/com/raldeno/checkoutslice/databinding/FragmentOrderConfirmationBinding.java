package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.checkoutslice.R;
import com.raldeno.pandakit.ui.view.NoticeBar;

/**
 * Holds the views of fragment_order_confirmation.
 */
public final class FragmentOrderConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NoticeBar nbNoticeBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentOrderConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoticeBar nbNoticeBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.nbNoticeBar = nbNoticeBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderConfirmationBinding bind(@NonNull View rootView) {
    // The first missing view ends the block, and the error names its id.
    int id;
    missingId: {
      id = R.id.nb_notice_bar;
      NoticeBar nbNoticeBar = ViewBindings.findChildViewById(rootView, id);
      if (nbNoticeBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentOrderConfirmationBinding((ConstraintLayout) rootView, nbNoticeBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
