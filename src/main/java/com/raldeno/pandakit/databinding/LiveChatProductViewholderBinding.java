/*
 * Binds the live_chat_product_viewholder layout, a LinearLayout root with a cover image and three
 * text views for brand, name and price, to typed fields. inflate creates the tree and passes it to
 * bind, which finds the four children by id in order and builds the wrapper only once all are
 * present. A missing child raises a NullPointerException naming its resource id and stops any
 * further lookups.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class LiveChatProductViewholderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvBrand;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    public LiveChatProductViewholderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
                                            @NonNull TextView tvBrand, @NonNull TextView tvName, @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvBrand = tvBrand;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveChatProductViewholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatProductViewholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is a separate addView step, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.live_chat_product_viewholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveChatProductViewholderBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // If tv_name is absent, iv_cover and tv_brand have been found, id is left at R.id.tv_name,
        // the break skips the constructor, and the message is the fixed prefix followed by that
        // resource's full name; tv_price is never looked up.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_brand;
            TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
            if (tvBrand == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a LinearLayout.
            return new LiveChatProductViewholderBinding((LinearLayout) rootView, ivCover, tvBrand,
                    tvName, tvPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
