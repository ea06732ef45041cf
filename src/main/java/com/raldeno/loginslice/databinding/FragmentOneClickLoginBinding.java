/*
 * Binds the fragment_one_click_login layout, whose top-level view is a ComposeView and whose
 * children are not looked up. bind casts the given root and stores it in both rootView and
 * composeView, so the two fields hold one object.
 */
package com.raldeno.loginslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loginslice.R;

public final class FragmentOneClickLoginBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  /**
   * The same object as rootView when built by bind.
   */
  @NonNull
  public final ComposeView composeView;

  public FragmentOneClickLoginBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneClickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneClickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the ComposeView itself rather than parent; a null parent with attachToParent
    // set to true fails at addView.
    View root = inflater.inflate(R.layout.fragment_one_click_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneClickLoginBinding bind(@NonNull View rootView) {
    // With no child ids to look up, the only checks are this null test and the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element must be a ComposeView; any other class throws ClassCastException
    // here.
    ComposeView composeView = (ComposeView) rootView;

    // The earlier cast already succeeded, so this one cannot fail, and both fields receive the
    // same view.
    return new FragmentOneClickLoginBinding((ComposeView) rootView, composeView);
  }
}
