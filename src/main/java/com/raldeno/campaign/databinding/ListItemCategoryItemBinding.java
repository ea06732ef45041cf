/*
 * Binds the list_item_category_item layout, whose root is a single TextView with no children to
 * resolve. inflate creates the view and bind casts it, rejecting a null view.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.campaign.R;

public final class ListItemCategoryItemBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  public ListItemCategoryItemBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ListItemCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCategoryItemBinding bind(@NonNull View rootView) {
    // The only check here, since there are no children to look up; a null view throws with the
    // name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, and any other type fails the cast.
    return new ListItemCategoryItemBinding((TextView) rootView);
  }
}
