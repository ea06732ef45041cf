/*
 * Binds the notice bar layout, a ConstraintLayout root with an alert icon and a MarqueeView, to
 * typed fields. Both inflate overloads inflate detached, add the root to the parent only on
 * request, and pass it to bind, which checks the icon before the marquee.
 */
package com.raldeno.pandakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.MarqueeView;
import com.raldeno.pandakit.R;

public final class ViewNoticeBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlertIcon;

  @NonNull
  public final MarqueeView mvMarquee;

  public ViewNoticeBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlertIcon,
      @NonNull MarqueeView mvMarquee) {
    this.rootView = rootView;
    this.ivAlertIcon = ivAlertIcon;
    this.mvMarquee = mvMarquee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoticeBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoticeBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attaching happens through addView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_notice_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoticeBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_alert_icon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.mv_marquee;
      MarqueeView mvMarquee = ViewBindings.findChildViewById(rootView, id);
      if (mvMarquee == null) {
        break missingId;
      }

      // Both children are found before the cast, so a root of another type that holds those ids
      // gives ClassCastException rather than the missing-view message.
      return new ViewNoticeBarBinding((ConstraintLayout) rootView, ivAlertIcon, mvMarquee);
    }
    // If both ids are absent, iv_alert_icon is the one named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
