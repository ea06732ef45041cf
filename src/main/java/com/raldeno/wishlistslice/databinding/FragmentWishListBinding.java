package com.raldeno.wishlistslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.wishlistslice.R;

/**
 * A view binding class for the layout R.layout.fragment_wish_list: the wish list page, a compose view filling it.
 */
public final class FragmentWishListBinding implements ViewBinding {

    /** The root view of this binding. */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ComposeView wishListView;

    public FragmentWishListBinding(@NonNull FrameLayout rootView, @NonNull ComposeView wishListView) {
        this.rootView = rootView;
        this.wishListView = wishListView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWishListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWishListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wish_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWishListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.wish_list_view;
            ComposeView wishListView = ViewBindings.findChildViewById(rootView, id);
            if (wishListView == null) {
                break missingId;
            }

            return new FragmentWishListBinding((FrameLayout) rootView, wishListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
