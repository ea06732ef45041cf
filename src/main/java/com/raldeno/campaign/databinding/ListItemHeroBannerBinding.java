/*
 * Binds the list_item_hero_banner layout: a ConstraintLayout root holding a thumbnail ImageView
 * plus title and subtitle TextViews. Callers either inflate, which creates the view tree and
 * passes it to bind, or call bind on a view they already have. bind finds all three children
 * before constructing anything, so a binding is never built with a child missing.
 */
package com.raldeno.campaign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.campaign.R;

public final class ListItemHeroBannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvTitle;

    /**
     * Parameter order is ivThumbnail, tvSubtitle, tvTitle, unlike the field order; positional callers
     * must follow the parameters.
     */
    public ListItemHeroBannerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivThumbnail,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.tvSubtitle = tvSubtitle;
        this.ivThumbnail = ivThumbnail;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemHeroBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent-derived layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemHeroBannerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with false lets the inflater size the root for that parent without adding
        // it. addView then attaches it only on request, and throws if parent is null.
        View root = inflater.inflate(R.layout.list_item_hero_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemHeroBannerBinding bind(@NonNull View rootView) {
        // Lookups run thumbnail, subtitle, title and stop at the first null, and id still carries
        // that child's id. So a layout lacking tv_subtitle reports tv_subtitle even if tv_title is
        // also absent.
        int id;
        missingId: {
            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting the root requires the layout's top view to be a ConstraintLayout.
            return new ListItemHeroBannerBinding(
                    (ConstraintLayout) rootView,
                    ivThumbnail,
                    tvSubtitle,
                    tvTitle
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
