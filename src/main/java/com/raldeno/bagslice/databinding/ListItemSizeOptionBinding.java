/*
 * Binds the list_item_size_option layout, a ConstraintLayout root that holds two text views.
 * inflate builds the layout and passes its root to bind, which looks up tv_low_inventory and then
 * tv_size_option and throws on the first one it does not find.
 */
package com.raldeno.bagslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.bagslice.R;

public final class ListItemSizeOptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView lowInventory;

    @NonNull
    public final TextView sizeOption;

    public ListItemSizeOptionBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView lowInventory,
                                     @NonNull TextView sizeOption) {
        this.rootView = rootView;
        this.lowInventory = lowInventory;
        this.sizeOption = sizeOption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSizeOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemSizeOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not the parent, is returned and passed
        // to bind; attachToParent with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.list_item_size_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemSizeOptionBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break out of the labeled block, it still
        // names the view that was not found; if tv_low_inventory exists but tv_size_option does
        // not, the error names tv_size_option.
        int id;
        missingId: {
            id = R.id.tv_low_inventory;
            TextView lowInventory = ViewBindings.findChildViewById(rootView, id);
            if (lowInventory == null) {
                break missingId;
            }

            id = R.id.tv_size_option;
            TextView sizeOption = ViewBindings.findChildViewById(rootView, id);
            if (sizeOption == null) {
                break missingId;
            }

            // Reached only when both views exist; the root must be a ConstraintLayout for this
            // cast to succeed.
            return new ListItemSizeOptionBinding((ConstraintLayout) rootView, lowInventory, sizeOption);
        }
        // Turns the failed numeric id into its readable package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
