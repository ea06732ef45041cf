/*
 * Gives typed access to the fashion concierge layout: a MaxHeightConstraintLayout root, a close
 * ImageView and five TextViews. The two inflate overloads inflate
 * R.layout.fragment_fashion_concierge and end in bind, so every route to an instance goes through
 * the same checks. bind resolves the six child IDs in order and throws a NullPointerException
 * naming the first ID it cannot find, so no instance is built with a null field. Lookups search
 * the root's descendants, so a view can sit at any depth under the root.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.pandakit.ui.view.MaxHeightConstraintLayout;
import com.raldeno.productslice.R;

/** A view binding class for the layout file `fragment_fashion_concierge`. */
public final class FragmentFashionConciergeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to MaxHeightConstraintLayout; any other root type makes bind
   * throw a ClassCastException instead of the missing-view error.
   */
  @NonNull public final MaxHeightConstraintLayout root;

  /** The view with the identifier `iv_close`. */
  @NonNull public final ImageView ivClose;

  /** The view with the identifier `tv_fc_content`. */
  @NonNull public final TextView tvFcContent;

  /** The view with the identifier `tv_fc_subtitle`. */
  @NonNull public final TextView tvFcSubtitle;

  /** The view with the identifier `tv_return_desc`. */
  @NonNull public final TextView tvReturnDesc;

  /** The view with the identifier `tv_return_subtitle`. */
  @NonNull public final TextView tvReturnSubtitle;

  /** The view with the identifier `tv_title`. */
  @NonNull public final TextView tvTitle;

  public FragmentFashionConciergeBinding(@NonNull MaxHeightConstraintLayout root,
      @NonNull ImageView ivClose, @NonNull TextView tvFcContent, @NonNull TextView tvFcSubtitle,
      @NonNull TextView tvReturnDesc, @NonNull TextView tvReturnSubtitle,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivClose = ivClose;
    this.tvFcContent = tvFcContent;
    this.tvFcSubtitle = tvFcSubtitle;
    this.tvReturnDesc = tvReturnDesc;
    this.tvReturnSubtitle = tvReturnSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaxHeightConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFashionConciergeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, and its root-level layout attributes have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFashionConciergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_fashion_concierge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFashionConciergeBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a check breaks out it holds exactly the ID
    // that failed, and the code after the block reports that one.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_fc_content;
      TextView tvFcContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFcContent == null) {
        break missingId;
      }

      id = R.id.tv_fc_subtitle;
      TextView tvFcSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFcSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_return_desc;
      TextView tvReturnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnDesc == null) {
        break missingId;
      }

      id = R.id.tv_return_subtitle;
      TextView tvReturnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a missing child is reported ahead of
      // a wrong root type.
      return new FragmentFashionConciergeBinding((MaxHeightConstraintLayout) rootView, ivClose,
          tvFcContent, tvFcSubtitle, tvReturnDesc, tvReturnSubtitle, tvTitle);
    }
    // Only the first missing ID appears in the message; if both tv_fc_content and tv_title were
    // absent, only tv_fc_content would be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
