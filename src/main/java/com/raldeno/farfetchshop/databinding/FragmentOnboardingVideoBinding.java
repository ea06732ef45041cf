package com.raldeno.farfetchshop.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.farfetchshop.R;

public final class FragmentOnboardingVideoBinding implements ViewBinding {
  @NonNull
  public final SurfaceView rootView;

  @NonNull
  public final SurfaceView viewVideo;

  private FragmentOnboardingVideoBinding(@NonNull SurfaceView rootView, @NonNull SurfaceView viewVideo) {
    this.rootView = rootView;
    this.viewVideo = viewVideo;
  }

  @Override
  @NonNull
  public SurfaceView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentOnboardingVideoBinding((SurfaceView) rootView, (SurfaceView) rootView);
  }
}
