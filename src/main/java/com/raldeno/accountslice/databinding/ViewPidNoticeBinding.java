/*
 * Binds the view_pid_notice layout to two icons, a LinearLayout and a description text view.
 * inflate creates the layout and passes its root to bind. bind resolves each child by id, stopping
 * at the first absent one to throw a NullPointerException with its resource name.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ViewPidNoticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView pidIcon;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Found by R.id.ll_pid; held as a LinearLayout, so the view with that id must be one or a
   * subclass.
   */
  @NonNull
  public final LinearLayout pidLayout;

  @NonNull
  public final TextView descText;

  public ViewPidNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pidIcon,
      @NonNull ImageView statusIcon, @NonNull LinearLayout pidLayout, @NonNull TextView descText) {
    this.rootView = rootView;
    this.pidIcon = pidIcon;
    this.statusIcon = statusIcon;
    this.pidLayout = pidLayout;
    this.descText = descText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPidNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPidNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if given, still supplies layout params, and
    // attaching happens only below.
    View root = inflater.inflate(R.layout.view_pid_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPidNoticeBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      // R.id.iv_pid is shared with the view_pid_upload layout; each binding searches only its own
      // root.
      id = R.id.iv_pid;
      ImageView pidIcon = ViewBindings.findChildViewById(rootView, id);
      if (pidIcon == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.ll_pid;
      LinearLayout pidLayout = ViewBindings.findChildViewById(rootView, id);
      if (pidLayout == null) {
        break missingId;
      }

      // Last lookup, so an absent tv_desc is only reported once the other three were found.
      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs after every child lookup passed.
      return new ViewPidNoticeBinding((ConstraintLayout) rootView, pidIcon, statusIcon, pidLayout,
          descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
