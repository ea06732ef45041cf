/*
 * Wraps the list_item_has_query layout, whose single root view is a ComposeView; the binding
 * stores just that root, and bind only checks it and casts it.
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

public final class ListItemHasQueryBinding implements ViewBinding {
    @NonNull
    public final ComposeView rootView;

    public ListItemHasQueryBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemHasQueryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemHasQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the ComposeView root rather than the parent, and the parent, if
        // any, contributes only layout params; addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_has_query, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemHasQueryBinding bind(@NonNull View rootView) {
        // The annotation gives no runtime guarantee, so null is caught here with the message
        // "rootView"; a root that is not a ComposeView throws ClassCastException on the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemHasQueryBinding((ComposeView) rootView);
    }
}
