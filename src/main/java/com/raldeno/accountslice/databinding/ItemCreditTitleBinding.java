/*
 * Wraps the item_credit_title layout, whose root is itself a TextView, so the binding holds no
 * child fields and bind only checks and casts the root.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.accountslice.R;

public final class ItemCreditTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemCreditTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent only lends layout parameters, and addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.item_credit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditTitleBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case rejected here, reported by
    // parameter name rather than a resource id; a root that is not a TextView fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCreditTitleBinding((TextView) rootView);
  }
}
