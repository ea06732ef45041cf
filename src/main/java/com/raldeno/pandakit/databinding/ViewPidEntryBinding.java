/*
 * Binds the view_pid_entry layout, which is inflated straight into a caller-given parent rather
 * than as a standalone view, so the parent itself becomes the binding root. inflate adds the
 * layout's children to parent and then bind looks up thirteen required child views under that root
 * by resource id, in a fixed order. The first id not found stops the lookup and is reported by
 * name in a NullPointerException; otherwise all views are passed positionally into the
 * constructor, which stores them in public final fields for callers to update.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.pandakit.R;

public final class ViewPidEntryBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or whatever view was given to bind, not a view from the
     * layout, hence the plain View type.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final Button continueBuyButton;

    @NonNull
    public final Button pidActionButton;

    @NonNull
    public final ConstraintLayout changePidCard;

    /**
     * Groups are ConstraintLayout helpers: changing the visibility of one applies it to every view
     * it references, so the info and incomplete-alert sections can be toggled as a unit.
     */
    @NonNull
    public final Group pidInfoGroup;

    @NonNull
    public final Group pidNotCompleteAlertGroup;

    @NonNull
    public final ImageView editIcon;

    @NonNull
    public final TextView clearanceIdText;

    @NonNull
    public final TextView clearanceNameText;

    @NonNull
    public final TextView clearanceTitleText;

    @NonNull
    public final TextView clearanceUncompletedDetailText;

    @NonNull
    public final TextView clearanceUncompletedTitleText;

    @NonNull
    public final TextView viewEditText;

    @NonNull
    public final Space xsPSpace;

    /**
     * Arguments are positional; bind passes them in this order, so any change to the parameter
     * list must be matched there.
     */
    public ViewPidEntryBinding(@NonNull View rootView, @NonNull Button continueBuyButton,
            @NonNull Button pidActionButton, @NonNull ConstraintLayout changePidCard,
            @NonNull Group pidInfoGroup, @NonNull Group pidNotCompleteAlertGroup, @NonNull ImageView editIcon,
            @NonNull TextView clearanceIdText, @NonNull TextView clearanceNameText,
            @NonNull TextView clearanceTitleText, @NonNull TextView clearanceUncompletedDetailText,
            @NonNull TextView clearanceUncompletedTitleText, @NonNull TextView viewEditText,
            @NonNull Space xsPSpace) {
        this.rootView = rootView;
        this.continueBuyButton = continueBuyButton;
        this.pidActionButton = pidActionButton;
        this.changePidCard = changePidCard;
        this.pidInfoGroup = pidInfoGroup;
        this.pidNotCompleteAlertGroup = pidNotCompleteAlertGroup;
        this.editIcon = editIcon;
        this.clearanceIdText = clearanceIdText;
        this.clearanceNameText = clearanceNameText;
        this.clearanceTitleText = clearanceTitleText;
        this.clearanceUncompletedDetailText = clearanceUncompletedDetailText;
        this.clearanceUncompletedTitleText = clearanceUncompletedTitleText;
        this.viewEditText = viewEditText;
        this.xsPSpace = xsPSpace;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * No attachToParent flag exists: the two-argument LayoutInflater.inflate attaches to parent,
     * and parent is required, hence the explicit null check before use.
     */
    @NonNull
    public static ViewPidEntryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_pid_entry, parent);
        // Binding starts from parent because the inflated children now live directly in it.
        return bind(parent);
    }

    @NonNull
    public static ViewPidEntryBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress, so when a break leaves the
        // labelled block it names the view that was missing.
        int id;
        // Each lookup below either yields a view or breaks out; the block's only normal exit is
        // the return, so the throw after it runs only for a missing view.
        missingId: {
            id = R.id.btn_continue_buy;
            // findChildViewById searches the views below rootView and returns null rather than
            // throwing when the id is absent, which is what the null checks rely on.
            Button continueBuyButton = ViewBindings.findChildViewById(rootView, id);
            if (continueBuyButton == null) {
                break missingId;
            }

            id = R.id.btn_pid_action;
            Button pidActionButton = ViewBindings.findChildViewById(rootView, id);
            if (pidActionButton == null) {
                break missingId;
            }

            id = R.id.cv_change_pid;
            ConstraintLayout changePidCard = ViewBindings.findChildViewById(rootView, id);
            if (changePidCard == null) {
                break missingId;
            }

            id = R.id.grp_pid_info;
            Group pidInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (pidInfoGroup == null) {
                break missingId;
            }

            id = R.id.grp_pid_not_complete_alert;
            Group pidNotCompleteAlertGroup = ViewBindings.findChildViewById(rootView, id);
            if (pidNotCompleteAlertGroup == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.tv_clearance_id;
            TextView clearanceIdText = ViewBindings.findChildViewById(rootView, id);
            if (clearanceIdText == null) {
                break missingId;
            }

            id = R.id.tv_clearance_name;
            TextView clearanceNameText = ViewBindings.findChildViewById(rootView, id);
            if (clearanceNameText == null) {
                break missingId;
            }

            id = R.id.tv_clearance_title;
            TextView clearanceTitleText = ViewBindings.findChildViewById(rootView, id);
            if (clearanceTitleText == null) {
                break missingId;
            }

            id = R.id.tv_clearance_uncompleted_detail;
            TextView clearanceUncompletedDetailText = ViewBindings.findChildViewById(rootView, id);
            if (clearanceUncompletedDetailText == null) {
                break missingId;
            }

            id = R.id.tv_clearance_uncompleted_title;
            TextView clearanceUncompletedTitleText = ViewBindings.findChildViewById(rootView, id);
            if (clearanceUncompletedTitleText == null) {
                break missingId;
            }

            id = R.id.tv_view_edit;
            TextView viewEditText = ViewBindings.findChildViewById(rootView, id);
            if (viewEditText == null) {
                break missingId;
            }

            id = R.id.xs_p_space;
            Space xsPSpace = ViewBindings.findChildViewById(rootView, id);
            if (xsPSpace == null) {
                break missingId;
            }

            return new ViewPidEntryBinding(rootView, continueBuyButton, pidActionButton, changePidCard,
                    pidInfoGroup, pidNotCompleteAlertGroup, editIcon, clearanceIdText, clearanceNameText,
                    clearanceTitleText, clearanceUncompletedDetailText, clearanceUncompletedTitleText,
                    viewEditText, xsPSpace);
        }
        // getResourceName turns the numeric id into package:type/entry form, so a missing
        // continue-buy button yields a message ending in :id/btn_continue_buy.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
