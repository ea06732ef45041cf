/*
 * Binds list_item_product_card_item, whose root is a ComposeView and which has no child
 * references. inflate creates the view, and bind null-checks and casts it.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;

/** Wraps the ComposeView */
public final class ListItemProductCardItemBinding implements ViewBinding {
  @NonNull public final ComposeView rootView;

  public ListItemProductCardItemBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductCardItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The later addView attaches the root when asked
    // and fails on a null parent.
    View root = inflater.inflate(R.layout.list_item_product_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductCardItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ComposeView fails this cast with a ClassCastException.
    return new ListItemProductCardItemBinding((ComposeView) rootView);
  }
}
