/*
 * Wraps the social share layout, which exposes only its LinearLayout root and no children. inflate
 * creates the view and bind casts it. Any content inside the root must therefore be reached
 * through rootView itself.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;

public final class FragmentSocialShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public FragmentSocialShareBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialShareBinding bind(@NonNull View rootView) {
    // The null check runs even though the parameter is annotated @NonNull, because annotations do
    // not guard against null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new FragmentSocialShareBinding((LinearLayout) rootView);
  }
}
