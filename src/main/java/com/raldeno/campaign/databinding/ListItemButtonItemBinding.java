/*
 * Binds the list_item_button_item layout, whose root is itself an appkit Button with no child
 * lookups. inflate creates the view and bind casts it, rejecting a null view.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.campaign.R;

public final class ListItemButtonItemBinding implements ViewBinding {
  @NonNull
  public final Button root;

  public ListItemButtonItemBinding(@NonNull Button root) {
    this.root = root;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return root;
  }

  @NonNull
  public static ListItemButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added by hand after
    // inflation.
    View root = inflater.inflate(R.layout.list_item_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemButtonItemBinding bind(@NonNull View rootView) {
    // This explicit check replaces the child lookups: a null view fails here with the name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is the Button, so the cast fails with ClassCastException for any other root
    // type.
    return new ListItemButtonItemBinding((Button) rootView);
  }
}
