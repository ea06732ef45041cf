/*
 * Binds the view_account_non_access layout, rooted in a CardView, to its access icon, a
 * TextSwitcher of scrolling tips and two label text views. Use inflate to build and optionally
 * attach the layout, or bind on an existing root. bind checks each child in turn and throws a
 * NullPointerException naming the first id it cannot resolve.
 */
package com.raldeno.accountslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.accountslice.R;

public final class ViewAccountNonAccessBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView accessIcon;

  /**
   * Found by R.id.ts_scrolling_tips; as a TextSwitcher it shows one child text view at a time.
   */
  @NonNull
  public final TextSwitcher scrollingTips;

  @NonNull
  public final TextView label1Text;

  @NonNull
  public final TextView label2Text;

  public ViewAccountNonAccessBinding(@NonNull CardView rootView, @NonNull ImageView accessIcon,
      @NonNull TextSwitcher scrollingTips, @NonNull TextView label1Text,
      @NonNull TextView label2Text) {
    this.rootView = rootView;
    this.accessIcon = accessIcon;
    this.scrollingTips = scrollingTips;
    this.label1Text = label1Text;
    this.label2Text = label2Text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountNonAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountNonAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching waits for attachToParent, and
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_account_non_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountNonAccessBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id to report it below.
    int id;
    missingId: {
      // R.id.iv_access is also used in the loyalty center layout; the search is limited to this
      // root, so the two layouts don't collide.
      id = R.id.iv_access;
      ImageView accessIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessIcon == null) {
        break missingId;
      }

      id = R.id.ts_scrolling_tips;
      TextSwitcher scrollingTips = ViewBindings.findChildViewById(rootView, id);
      if (scrollingTips == null) {
        break missingId;
      }

      id = R.id.tv_nonaccess_label1;
      TextView label1Text = ViewBindings.findChildViewById(rootView, id);
      if (label1Text == null) {
        break missingId;
      }

      id = R.id.tv_nonaccess_label2;
      TextView label2Text = ViewBindings.findChildViewById(rootView, id);
      if (label2Text == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, once every child was found.
      return new ViewAccountNonAccessBinding((CardView) rootView, accessIcon, scrollingTips,
          label1Text, label2Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
