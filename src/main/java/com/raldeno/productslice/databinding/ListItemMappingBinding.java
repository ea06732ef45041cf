/*
 * Binds the list_item_mapping layout, whose root is itself a single TextView, so there are no
 * child lookups. root and textView are the same object. bind checks for a null view and then casts
 * it, throwing NullPointerException if it is null or ClassCastException if it is not a TextView.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.productslice.R;

public final class ListItemMappingBinding implements ViewBinding {
  @NonNull public final TextView root;

  /**
   * The same instance as root, exposed under a second name.
   */
  @NonNull public final TextView textView;

  public ListItemMappingBinding(@NonNull TextView root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ListItemMappingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the TextView root itself. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_mapping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMappingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a TextView fails here with ClassCastException, before a binding is
    // built.
    TextView textView = (TextView) rootView;

    return new ListItemMappingBinding((TextView) rootView, textView);
  }
}
