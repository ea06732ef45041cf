/*
 * Binds the views of a player surface: content frame, shutter, artwork, subtitles, buffering
 * spinner, error text, controller placeholder and two overlays. Unlike the other bindings here, it
 * has no unattached inflate. The layout's children are inflated straight into a required parent,
 * and that parent becomes the binding's root. bind then resolves all nine children in a fixed
 * order and either returns a complete binding or throws, naming the first id it could not find.
 */
package com.raldeno.discoveryslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.discoveryslice.R;

public final class ExoPlayerViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was passed to bind; it is typed as plain
   * View, so no cast is applied to it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout adOverlay;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final ProgressBar buffering;

  @NonNull
  public final AspectRatioFrameLayout contentFrame;

  @NonNull
  public final View controllerPlaceholder;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final View shutter;

  @NonNull
  public final SubtitleView subtitles;

  public ExoPlayerViewBinding(@NonNull View rootView, @NonNull FrameLayout adOverlay,
      @NonNull ImageView artwork, @NonNull ProgressBar buffering,
      @NonNull AspectRatioFrameLayout contentFrame, @NonNull View controllerPlaceholder,
      @NonNull TextView errorMessage, @NonNull FrameLayout overlay, @NonNull View shutter,
      @NonNull SubtitleView subtitles) {
    this.rootView = rootView;
    this.adOverlay = adOverlay;
    this.artwork = artwork;
    this.buffering = buffering;
    this.contentFrame = contentFrame;
    this.controllerPlaceholder = controllerPlaceholder;
    this.errorMessage = errorMessage;
    this.overlay = overlay;
    this.shutter = shutter;
    this.subtitles = subtitles;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is explicit because the two-argument inflate below attaches to parent and returns
    // it, so there is no way to bind without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the inflated views to parent and returns
    // parent, which is why bind is called on parent rather than on a return value.
    inflater.inflate(R.layout.exo_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order, so if both exo_ad_overlay and exo_artwork were absent, the
      // exception would name only exo_ad_overlay.
      id = R.id.exo_ad_overlay;
      FrameLayout adOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adOverlay == null) {
        break missingId;
      }

      id = R.id.exo_artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.exo_buffering;
      ProgressBar buffering = ViewBindings.findChildViewById(rootView, id);
      if (buffering == null) {
        break missingId;
      }

      id = R.id.exo_content_frame;
      AspectRatioFrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.exo_controller_placeholder;
      View controllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (controllerPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.exo_overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.exo_shutter;
      View shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      // findChildViewById returns null when no view has this id; a view found under the id but of
      // another type fails with ClassCastException at this assignment instead.
      SubtitleView subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      return new ExoPlayerViewBinding(rootView, adOverlay, artwork, buffering, contentFrame,
          controllerPlaceholder, errorMessage, overlay, shutter, subtitles);
    }
    // getResourceName gives the package-qualified name, such as package:id/exo_shutter, so the
    // message points straight at the layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
