/*
 * Binds view_promotion_detail by inflating it into a required parent and finding a ComposeView and
 * a dim background view beneath it. The parent becomes the root, and a missing child is reported
 * by resource name through a NullPointerException.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class ViewPromotionDetailBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * A ComposeView is an Android view that hosts Compose UI; this binding only locates it and
     * sets no content.
     */
    @NonNull
    public final ComposeView composeView;

    /**
     * Typed as plain View, so any widget with the dim_background id satisfies the lookup; only its
     * presence is checked.
     */
    @NonNull
    public final View dimBackgroundView;

    public ViewPromotionDetailBinding(@NonNull View rootView, @NonNull ComposeView composeView,
            @NonNull View dimBackgroundView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.dimBackgroundView = dimBackgroundView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPromotionDetailBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_promotion_detail, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPromotionDetailBinding bind(@NonNull View rootView) {
        int id;
        // The block exits early on the first absent view, leaving id set to it for the message
        // after the block.
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.dim_background;
            View dimBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (dimBackgroundView == null) {
                break missingId;
            }

            return new ViewPromotionDetailBinding(rootView, composeView, dimBackgroundView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
