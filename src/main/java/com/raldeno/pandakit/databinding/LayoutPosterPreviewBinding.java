/*
 * Binds the layout_poster_preview layout, a FrameLayout root holding a ComposeView and two
 * ImageViews, to typed fields. inflate creates the tree and passes it to bind, which looks up each
 * child by id in a fixed order and builds the wrapper only when all three are found. A missing
 * child ends the lookups with a NullPointerException that names its resource id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class LayoutPosterPreviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ImageView ivBlurBg;

    @NonNull
    public final ImageView ivPoster;

    public LayoutPosterPreviewBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView,
                                      @NonNull ImageView ivBlurBg, @NonNull ImageView ivPoster) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.ivBlurBg = ivBlurBg;
        this.ivPoster = ivPoster;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPosterPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPosterPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to resolve layout params and nothing is attached yet; the add
        // happens next only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.layout_poster_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPosterPreviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // A break leaves this block, skips the constructor and reaches the error path with id
        // still set to the lookup that failed; for example, if iv_blur_bg is missing, compose_view
        // has already been found, id holds R.id.iv_blur_bg and iv_poster is never looked up.
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.iv_blur_bg;
            ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBlurBg == null) {
                break missingId;
            }

            id = R.id.iv_poster;
            ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
            if (ivPoster == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a FrameLayout.
            return new LayoutPosterPreviewBinding((FrameLayout) rootView, composeView, ivBlurBg,
                    ivPoster);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
