/*
 * Wraps the list_item_bag_compose layout, whose root is itself a ComposeView, so the binding holds
 * only that root and bind does no child lookups.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.raldeno.bagslice.R;

public final class ListItemBagComposeBinding implements ViewBinding {
    @NonNull
    public final ComposeView rootView;

    public ListItemBagComposeBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBagComposeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemBagComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the ComposeView itself, and a given parent only supplies layout
        // params; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_bag_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBagComposeBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here explicitly; a
        // non-null root of another type fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemBagComposeBinding((ComposeView) rootView);
    }
}
