/*
 * Binds view_subscription_entry, a ConstraintLayout row with a switch, a logistics icon, a divider
 * line and an order-updates label. inflate creates it detached and adds it to parent only on
 * request; bind finds the four children by id in a fixed order, throws a NullPointerException
 * naming the first absent one, and otherwise casts the root and builds the binding.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;

public final class ViewSubscriptionEntryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View lineView;

    @NonNull
    public final ImageView logisticsIcon;

    /**
     * SwitchCompat exposes the checked state, so callers read and set the toggle through this
     * field.
     */
    @NonNull
    public final SwitchCompat switchButton;

    @NonNull
    public final TextView orderUpdatesTrackingText;

    /**
     * Parameters run switch, icon, line, text, unlike the field order; bind passes them this way.
     */
    public ViewSubscriptionEntryBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat switchButton,
            @NonNull ImageView logisticsIcon, @NonNull View lineView, @NonNull TextView orderUpdatesTrackingText) {
        this.rootView = rootView;
        this.switchButton = switchButton;
        this.logisticsIcon = logisticsIcon;
        this.lineView = lineView;
        this.orderUpdatesTrackingText = orderUpdatesTrackingText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root gets no layout params
        // from a parent until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it after
        // inflation.
        View root = inflater.inflate(R.layout.view_subscription_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSubscriptionEntryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_switch;
            SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.iv_logistics;
            ImageView logisticsIcon = ViewBindings.findChildViewById(rootView, id);
            if (logisticsIcon == null) {
                break missingId;
            }

            id = R.id.line;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.tv_order_updates_tracking;
            TextView orderUpdatesTrackingText = ViewBindings.findChildViewById(rootView, id);
            if (orderUpdatesTrackingText == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens last, only after all four lookups succeed.
            return new ViewSubscriptionEntryBinding((ConstraintLayout) rootView, switchButton, logisticsIcon,
                    lineView, orderUpdatesTrackingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
