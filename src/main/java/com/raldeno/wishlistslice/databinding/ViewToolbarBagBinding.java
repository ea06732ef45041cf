package com.raldeno.wishlistslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.wishlistslice.R;

/**
 * A view binding class for the layout R.layout.view_toolbar_bag: the toolbar bag icon with its count.
 */
public final class ViewToolbarBagBinding implements ViewBinding {

    /** The root view of this binding. */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivBag;

    @NonNull
    public final TextView tvCount;

    public ViewToolbarBagBinding(@NonNull View rootView, @NonNull ImageView ivBag, @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.ivBag = ivBag;
        this.tvCount = tvCount;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is a merge: its views are added straight to the parent, which must be given.
     */
    @NonNull
    public static ViewToolbarBagBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_toolbar_bag, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewToolbarBagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_bag;
            ImageView ivBag = ViewBindings.findChildViewById(rootView, id);
            if (ivBag == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            return new ViewToolbarBagBinding(rootView, ivBag, tvCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
