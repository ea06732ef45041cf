/*
 * Wraps the layout_sliding_bar layout and exposes only its FrameLayout root, with no child views.
 * inflate creates the tree, adds it to a parent when asked and passes it to bind, which checks for
 * null and casts the root.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;

public final class LayoutSlidingBarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public LayoutSlidingBarBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSlidingBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSlidingBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView only on request keeps the
        // single attach step here; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_sliding_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSlidingBarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root view is not a FrameLayout.
        return new LayoutSlidingBarBinding((FrameLayout) rootView);
    }
}
