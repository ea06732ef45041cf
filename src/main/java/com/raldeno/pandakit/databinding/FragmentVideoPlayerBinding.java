/*
 * Builds a holder for the video player layout: a FrameLayout root with a ComposeView thumbnail, a
 * FrameLayout toolbar, two ImageViews and a media3 PlayerView. inflate produces the tree, and bind
 * looks up the five children in a fixed order before building the holder. The first absent child
 * ends the search and is reported in the thrown exception.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class FragmentVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView composeThumbnail;

  @NonNull
  public final ImageView ivAudioToggle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final PlayerView videoPlayer;

  /**
   * The parameter order (thumbnail, toolbar, audio toggle, back, player) is not the field
   * declaration order. Callers passing arguments by position must follow this list.
   */
  public FragmentVideoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeThumbnail, @NonNull FrameLayout flToolBar,
      @NonNull ImageView ivAudioToggle, @NonNull ImageView ivBack,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.composeThumbnail = composeThumbnail;
    this.ivAudioToggle = ivAudioToggle;
    this.ivBack = ivBack;
    this.flToolBar = flToolBar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so root is the layout's own root; the optional attach happens
    // next.
    View root = inflater.inflate(R.layout.fragment_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayerBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing id is reported.
    int id;
    // Lookups run compose_thumbnail, fl_tool_bar, iv_audio_toggle, iv_back, videoView, matching
    // the constructor's parameter order.
    missingId: {
      id = R.id.compose_thumbnail;
      ComposeView composeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (composeThumbnail == null) {
        break missingId;
      }

      id = R.id.fl_tool_bar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.iv_audio_toggle;
      ImageView ivAudioToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioToggle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The videoView id fills the field named videoPlayer.
      id = R.id.videoView;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentVideoPlayerBinding((FrameLayout) rootView, composeThumbnail, flToolBar,
          ivAudioToggle, ivBack, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
