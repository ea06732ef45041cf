/*
 * Binds a layout made of a single ImageView with no children, so the binding just wraps that root.
 * inflate builds the view, optionally adds it to a parent, and hands it to bind, which checks for
 * null and casts.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ViewTaskCenterDetailImageBinding implements ViewBinding {
    @NonNull
    public final ImageView rootView;

    public ViewTaskCenterDetailImageBinding(@NonNull final ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaskCenterDetailImageBinding inflate(@NonNull final LayoutInflater inflater) {
        // Produces a detached view without parent-based layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTaskCenterDetailImageBinding inflate(@NonNull final LayoutInflater inflater,
                                                           @Nullable final ViewGroup parent,
                                                           final boolean attachToParent) {
        // Inflating with attach false returns the ImageView itself; passing parent only lets the
        // inflater create matching layout params.
        final View root = inflater.inflate(R.layout.view_task_center_detail_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTaskCenterDetailImageBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not an ImageView.
        return new ViewTaskCenterDetailImageBinding((ImageView) rootView);
    }
}
