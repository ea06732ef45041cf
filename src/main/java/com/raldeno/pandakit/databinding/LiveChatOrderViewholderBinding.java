/*
 * Binds the live_chat_order_viewholder layout to typed fields for its FrameLayout root, a
 * ConstraintLayout container, a cover image and four text views. inflate builds the tree and
 * passes it to bind, which finds the six children by id in a fixed order and builds the wrapper
 * only once every lookup succeeds. The first missing child stops the search and raises a
 * NullPointerException carrying that child's resource name, so later ids are not checked.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class LiveChatOrderViewholderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvCost;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTitle;

    /**
     * Takes the views as given without checking them; bind is the path that makes sure each one
     * was found in the tree.
     */
    public LiveChatOrderViewholderBinding(@NonNull FrameLayout rootView,
                                          @NonNull ConstraintLayout clContainer, @NonNull ImageView ivCover, @NonNull TextView tvCode,
                                          @NonNull TextView tvCost, @NonNull TextView tvDate, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.ivCover = ivCover;
        this.tvCode = tvCode;
        this.tvCost = tvCost;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveChatOrderViewholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatOrderViewholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is a separate addView step, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.live_chat_order_viewholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveChatOrderViewholderBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this block, so control reaches the error path with id
        // holding the id that failed; for example, if tv_cost is missing, cl_container, iv_cover
        // and tv_code have been found, id is R.id.tv_cost, and tv_date and tv_title are never
        // looked up.
        missingId: {
            id = R.id.cl_container;
            ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_cost;
            TextView tvCost = ViewBindings.findChildViewById(rootView, id);
            if (tvCost == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LiveChatOrderViewholderBinding((FrameLayout) rootView, clContainer, ivCover,
                    tvCode, tvCost, tvDate, tvTitle);
        }
        // getResourceName turns the integer id into its full package:type/entry name, so the
        // message says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
