/*
 * Holds typed references to the fragment_pid_select layout, whose root is a single ComposeView and
 * which has no child lookups. inflate builds the view tree and passes it to bind. bind casts the
 * root and stores it in both fields, so rootView and composeRoot always refer to the same object.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.accountslice.R;

public final class FragmentPidSelectBinding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeRoot;

  public FragmentPidSelectBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeRoot) {
    this.rootView = rootView;
    this.composeRoot = composeRoot;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPidSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPidSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets parent supply layout params. Attaching is done by hand
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pid_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPidSelectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the ComposeView, so it fills both fields.
    ComposeView composeRoot = (ComposeView) rootView;

    // A root of any other view type fails at the cast above with ClassCastException; no missing-id
    // report exists here.
    return new FragmentPidSelectBinding(composeRoot, composeRoot);
  }
}
