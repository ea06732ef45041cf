/*
 * Wraps the checkout_item_reminder layout, whose root is a lone TextView, so rootView and
 * tvContent hold the same object. inflate creates that view, and bind just casts it, with no child
 * lookup and no missing-id error path.
 */
package com.raldeno.checkoutslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raldeno.checkoutslice.R;

public final class CheckoutItemReminderBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView tvContent;

    public CheckoutItemReminderBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutItemReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutItemReminderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done here rather than by the inflater, so the TextView root is always what
        // bind sees. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.checkout_item_reminder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutItemReminderBinding bind(@NonNull View rootView) {
        // Guards callers that ignore the annotation. A root that is not a TextView fails at the
        // cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView tvContent = (TextView) rootView;

        return new CheckoutItemReminderBinding((TextView) rootView, tvContent);
    }
}
