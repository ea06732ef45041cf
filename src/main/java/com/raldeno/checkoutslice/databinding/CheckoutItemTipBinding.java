/*
 * Binds the checkout_item_tip layout, a ConstraintLayout with a reminder icon and three text
 * views, to typed fields. inflate builds the tree and passes its root to bind. bind finds each
 * child by id, in field-name order, and constructs the binding only when all four exist. A missing
 * child makes bind throw instead of returning a partial binding.
 */
package com.raldeno.checkoutslice.databinding;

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

import com.raldeno.checkoutslice.R;

public final class CheckoutItemTipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivReminderIcon;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvReminderContent;

    @NonNull
    public final TextView tvReminderTitle;

    public CheckoutItemTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivReminderIcon, @NonNull TextView tvMore,
            @NonNull TextView tvReminderContent, @NonNull TextView tvReminderTitle) {
        this.rootView = rootView;
        this.ivReminderIcon = ivReminderIcon;
        this.tvMore = tvMore;
        this.tvReminderContent = tvReminderContent;
        this.tvReminderTitle = tvReminderTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; addView does so only when asked, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.checkout_item_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemTipBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so the exception can name the missing one.
        int id;
        // Each miss jumps past the return. For example, if tv_more is absent, id is tv_more when
        // the block exits, and the two reminder text views are never searched.
        missingId: {
            id = R.id.iv_reminder_icon;
            ImageView ivReminderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivReminderIcon == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_reminder_content;
            TextView tvReminderContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReminderContent == null) {
                break missingId;
            }

            id = R.id.tv_reminder_title;
            TextView tvReminderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReminderTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast of the root is deferred until here, so it runs only once
            // all four children were found.
            return new CheckoutItemTipBinding((ConstraintLayout) rootView, ivReminderIcon, tvMore,
                    tvReminderContent, tvReminderTitle);
        }
        // getResourceName gives the package:type/entry form of id, and throws
        // Resources.NotFoundException if the id is not known to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
