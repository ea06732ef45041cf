package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.orderslice.R;

/**
 * The views of fragment_feedback_list: the feedback list in Compose and the empty state over it.
 */
public final class FragmentFeedbackListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ViewEmptyOrderListBinding emptyOrderList;

  public FragmentFeedbackListBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView, @NonNull ViewEmptyOrderListBinding emptyOrderList) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.emptyOrderList = emptyOrderList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feedback_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackListBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, so only that one id is reported.
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.empty_order_list;
      View emptyOrderList = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrderList == null) {
        break missingId;
      }
      ViewEmptyOrderListBinding binding_emptyOrderList = ViewEmptyOrderListBinding.bind(emptyOrderList);

      return new FragmentFeedbackListBinding((FrameLayout) rootView, composeView, binding_emptyOrderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
