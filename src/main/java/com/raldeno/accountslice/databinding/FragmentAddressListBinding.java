package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;
import com.raldeno.appkit.ui.views.Button;

/**
 * Binding for fragment_address_list. The list with its policy line and add button, or the empty view with its own add button.
 */
public final class FragmentAddressListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView policy;

  @NonNull
  public final Button addNewButton;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final TextView emptyLayoutTitle;

  @NonNull
  public final TextView emptyLayoutSubtitle;

  @NonNull
  public final Button addNewButtonAlt;

  private FragmentAddressListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer, @NonNull RecyclerView recyclerView, @NonNull TextView policy, @NonNull Button addNewButton, @NonNull LinearLayout llEmptyView, @NonNull TextView emptyLayoutTitle, @NonNull TextView emptyLayoutSubtitle, @NonNull Button addNewButtonAlt) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.recyclerView = recyclerView;
    this.policy = policy;
    this.addNewButton = addNewButton;
    this.llEmptyView = llEmptyView;
    this.emptyLayoutTitle = emptyLayoutTitle;
    this.emptyLayoutSubtitle = emptyLayoutSubtitle;
    this.addNewButtonAlt = addNewButtonAlt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressListBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.add_new_button;
      Button addNewButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.empty_layout_title;
      TextView emptyLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutTitle == null) {
        break missingId;
      }

      id = R.id.empty_layout_subtitle;
      TextView emptyLayoutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutSubtitle == null) {
        break missingId;
      }

      id = R.id.add_new_button_alt;
      Button addNewButtonAlt = ViewBindings.findChildViewById(rootView, id);
      if (addNewButtonAlt == null) {
        break missingId;
      }

      return new FragmentAddressListBinding((FrameLayout) rootView, llContainer, recyclerView, policy, addNewButton, llEmptyView, emptyLayoutTitle, emptyLayoutSubtitle, addNewButtonAlt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
