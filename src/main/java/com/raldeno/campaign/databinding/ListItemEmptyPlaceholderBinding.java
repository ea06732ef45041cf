/*
 * Wraps the root of the list_item_empty_placeholder layout as a plain View with no child
 * references. inflate builds the view and hands it to bind, whose only check is for a null root.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;

/** Wraps the view */
public final class ListItemEmptyPlaceholderBinding implements ViewBinding {
  @NonNull public final View rootView;

  public ListItemEmptyPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEmptyPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_empty_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEmptyPlaceholderBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time; this check turns it into an exception
    // naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemEmptyPlaceholderBinding(rootView);
  }
}
