/*
 * Wraps a layout whose root is itself a ComposeView, so the binding holds one view under two
 * names. The inflate overloads create that view and pass it to bind, which only checks for null
 * and casts; no child lookup is done.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.loyaltyslice.R;

public final class ViewNonAccessVideoBinding implements ViewBinding {
    @NonNull
    public final ComposeView rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public static ViewNonAccessVideoBinding bind(@NonNull final View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // The inflated root must be a ComposeView, or this cast throws ClassCastException; the
        // same instance fills both rootView and composeView.
        final ComposeView composeView = (ComposeView) view;
        return new ViewNonAccessVideoBinding(composeView, composeView);
    }

    @NonNull
    public static ViewNonAccessVideoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ViewNonAccessVideoBinding(@NonNull final ComposeView composeView,
                                     @NonNull final ComposeView composeView1) {
        this.rootView = composeView;
        this.composeView = composeView1;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNonAccessVideoBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                    @Nullable final ViewGroup root,
                                                    final boolean attach) {
        // The parent is passed only so the inflater can build layout params suited to it;
        // attaching is done separately below, and only when attach is true.
        final View v = layoutInflater.inflate(R.layout.view_non_access_video, root, false);
        if (attach) {
            root.addView(v);
        }

        return bind(v);
    }
}
