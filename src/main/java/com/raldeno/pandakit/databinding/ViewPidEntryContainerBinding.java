/*
 * Binds view_pid_entry_container, a ConstraintLayout holding a divider line and a PidEntryView.
 * inflate builds it detached, optionally adding it to a parent, and bind finds the two children by
 * id and casts the root to ConstraintLayout, throwing with the missing id's name if either is
 * absent.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.R;
import com.raldeno.pandakit.ui.view.PidEntryView;

public final class ViewPidEntryContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View lineView;

    @NonNull
    public final PidEntryView pidEntryView;

    public ViewPidEntryContainerBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView,
            @NonNull PidEntryView pidEntryView) {
        this.rootView = rootView;
        this.lineView = lineView;
        this.pidEntryView = pidEntryView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPidEntryContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPidEntryContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true needs a non-null parent, as addView is then called on it; with false
        // the parent, if any, only supplies layout parameters.
        View root = inflater.inflate(R.layout.view_pid_entry_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPidEntryContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.line;
            // R.id.line is also looked up by ViewSubscriptionEntryBinding; ids are shared across
            // layouts, and lookup is scoped to rootView's subtree, so each binding finds its own
            // line.
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.pid_entry_view;
            PidEntryView pidEntryView = ViewBindings.findChildViewById(rootView, id);
            if (pidEntryView == null) {
                break missingId;
            }

            // The cast runs only after both children are found, so a root of another type that
            // holds those ids fails here with ClassCastException.
            return new ViewPidEntryContainerBinding((ConstraintLayout) rootView, lineView, pidEntryView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
