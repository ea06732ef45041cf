/*
 * Wraps R.layout.fragment_f_c_tips, a layout whose root is a ComposeView and which has no
 * looked-up children. inflate delegates to bind, which guards against null and casts.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.checkoutslice.R;

public final class FragmentFCTipsBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  /**
   * Stores only the root; whatever it shows is set on it elsewhere.
   */
  public FragmentFCTipsBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFCTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFCTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the explicit addView, with parent used just for layout params.
    View root = inflater.inflate(R.layout.fragment_f_c_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFCTipsBinding bind(@NonNull View rootView) {
    // Checks for null at runtime, because the @NonNull annotation alone does not stop a null
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ComposeView fails this cast.
    return new FragmentFCTipsBinding((ComposeView) rootView);
  }
}
