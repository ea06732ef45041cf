/*
 * Wraps the image preview layout, whose only view is a root PhotoViewPager. bind casts the root
 * without looking up any children, and inflate simply inflates the layout and delegates to it.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;
import com.raldeno.pandakit.ui.PhotoViewPager;

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  public final PhotoViewPager rootView;

  public FragmentImagePreviewBinding(@NonNull PhotoViewPager rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PhotoViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // Explicit check, because the @NonNull annotation alone does not stop a null argument at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type causes a ClassCastException here rather than a missing-view error.
    return new FragmentImagePreviewBinding((PhotoViewPager) rootView);
  }
}
