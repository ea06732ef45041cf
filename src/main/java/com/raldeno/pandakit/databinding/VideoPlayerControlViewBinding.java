/*
 * Binds the video_player_control_view layout, a FrameLayout root holding a media3 play/pause
 * button, a DefaultTimeBar progress bar, an orientation toggle image, a bottom bar and a sliding
 * cover view, to typed fields. inflate creates the tree and passes it to bind, which finds the
 * five children in a fixed order and builds the wrapper only once each is present. A missing child
 * raises a NullPointerException naming that id. The root is kept in a field named root, which
 * getRoot returns.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class VideoPlayerControlViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageButton exoPlayPause;

    /**
     * Typed as media3's DefaultTimeBar, so the view with id exo_progress must be that class or a
     * subclass of it.
     */
    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final ImageView ivOrientationToggle;

    @NonNull
    public final LinearLayout llBottomBar;

    /**
     * Typed as plain View, so any view class with the id view_sliding_cover is accepted.
     */
    @NonNull
    public final View viewSlidingCover;

    public VideoPlayerControlViewBinding(@NonNull FrameLayout root, @NonNull ImageButton exoPlayPause,
                                         @NonNull DefaultTimeBar exoProgress, @NonNull ImageView ivOrientationToggle,
                                         @NonNull LinearLayout llBottomBar, @NonNull View viewSlidingCover) {
        this.root = root;
        this.exoPlayPause = exoPlayPause;
        this.exoProgress = exoProgress;
        this.ivOrientationToggle = ivOrientationToggle;
        this.llBottomBar = llBottomBar;
        this.viewSlidingCover = viewSlidingCover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; the add is a separate step, and
        // attachToParent true then requires a non-null parent.
        View view = inflater.inflate(R.layout.video_player_control_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static VideoPlayerControlViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // If ll_bottom_bar is missing, the first three views have been found, id stays at
        // R.id.ll_bottom_bar and the exception names it; view_sliding_cover is not looked up.
        missingId: {
            id = R.id.exo_play_pause;
            ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayPause == null) {
                break missingId;
            }

            id = R.id.exo_progress;
            DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
            if (exoProgress == null) {
                break missingId;
            }

            id = R.id.iv_orientation_toggle;
            ImageView ivOrientationToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivOrientationToggle == null) {
                break missingId;
            }

            id = R.id.ll_bottom_bar;
            LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (llBottomBar == null) {
                break missingId;
            }

            id = R.id.view_sliding_cover;
            View viewSlidingCover = ViewBindings.findChildViewById(rootView, id);
            if (viewSlidingCover == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a FrameLayout.
            return new VideoPlayerControlViewBinding((FrameLayout) rootView, exoPlayPause, exoProgress,
                    ivOrientationToggle, llBottomBar, viewSlidingCover);
        }
        // getResourceName gives the full package:type/entry name of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
