/*
 * Binds view_progress_cta by inflating its children straight into a required parent and then
 * finding a result text view and a progress bar under that parent. The parent becomes the binding
 * root, and bind reports the first absent id by resource name in a NullPointerException.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.pandakit.R;

public final class ViewProgressCtaBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final DrawableTextView resultTextView;

    @NonNull
    public final ProgressBar workingProgressBar;

    public ViewProgressCtaBinding(@NonNull View rootView, @NonNull DrawableTextView resultTextView,
            @NonNull ProgressBar workingProgressBar) {
        this.rootView = rootView;
        this.resultTextView = resultTextView;
        this.workingProgressBar = workingProgressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The two-argument inflate attaches to parent, so there is no standalone form; a null parent
     * is rejected before the inflater sees it.
     */
    @NonNull
    public static ViewProgressCtaBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_progress_cta, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewProgressCtaBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run result text then progress bar; if both are missing, only the result text id
        // is reported, since the first break ends the search.
        missingId: {
            id = R.id.result_text_view;
            DrawableTextView resultTextView = ViewBindings.findChildViewById(rootView, id);
            if (resultTextView == null) {
                break missingId;
            }

            id = R.id.working_progress_bar;
            ProgressBar workingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (workingProgressBar == null) {
                break missingId;
            }

            return new ViewProgressCtaBinding(rootView, resultTextView, workingProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
