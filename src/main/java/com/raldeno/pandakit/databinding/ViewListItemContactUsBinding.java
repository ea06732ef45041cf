/*
 * Wraps a list item whose layout root is a single ComposeView with no bound children, so binding
 * comes down to a null check and a cast.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;

public final class ViewListItemContactUsBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  public ViewListItemContactUsBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListItemContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.view_list_item_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListItemContactUsBinding bind(@NonNull View rootView) {
    // With no child ids to verify, bind rejects a null root explicitly with the message
    // "rootView"; a non-null root that is not a ComposeView raises ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewListItemContactUsBinding((ComposeView) rootView);
  }
}
