/*
 * Binds the view_unavailable_item_header layout, a LinearLayout root with two text views. inflate
 * builds the layout and passes its root to bind, which finds tv_remove and then tv_title and
 * throws on the first one that is absent. The merchant header layout also uses tv_title, but each
 * lookup searches only beneath its own root, so the two bindings do not collide.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

public final class ViewUnavailableItemHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView remove;

    @NonNull
    public final TextView title;

    public ViewUnavailableItemHeaderBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView remove,
                                            @NonNull TextView title) {
        this.rootView = rootView;
        this.remove = remove;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewUnavailableItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewUnavailableItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the header's own root comes back for bind; attaching happens
        // afterwards only when asked for, and then parent must be non-null.
        View root = inflater.inflate(R.layout.view_unavailable_item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewUnavailableItemHeaderBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, once control breaks out of the labeled block,
        // it holds the id of the view that was missing; a missing tv_remove means tv_title is
        // never searched.
        int id;
        missingId: {
            id = R.id.tv_remove;
            TextView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when both views exist; casting requires the layout's root to be a
            // LinearLayout.
            return new ViewUnavailableItemHeaderBinding((LinearLayout) rootView, remove, title);
        }
        // Converts the failed id to its package:type/entry name so the exception says which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
