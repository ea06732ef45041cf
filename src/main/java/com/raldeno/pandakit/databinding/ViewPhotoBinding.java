/*
 * Wraps the inflated view_photo layout, whose root element is itself the TapToExitPhotoView, so
 * bind passes that one object as both rootView and photoView. Both inflate overloads build the
 * view detached and then hand it to bind, which rejects null and casts the root; no child lookup
 * takes place, so a root of another type fails with ClassCastException.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.pandakit.R;
import com.raldeno.pandakit.adapters.TapToExitPhotoView;

public final class ViewPhotoBinding implements ViewBinding {
    @NonNull
    public final TapToExitPhotoView rootView;

    @NonNull
    public final TapToExitPhotoView photoView;

    public ViewPhotoBinding(@NonNull TapToExitPhotoView rootView, @NonNull TapToExitPhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public TapToExitPhotoView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params without adding the
        // view; it is added only below when asked, and then parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.view_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPhotoBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view itself is the photo view.
        TapToExitPhotoView photoView = (TapToExitPhotoView) rootView;

        return new ViewPhotoBinding((TapToExitPhotoView) rootView, photoView);
    }
}
