/*
 * Inflates or binds the view_compose_nested layout, whose root is a
 * NestedRecycleViewScrollableHost, and exposes that root and its one ComposeView as final fields.
 * Both inflate overloads end in bind, which checks that the child exists before building the
 * binding, so a returned binding never holds a null view.
 */
package com.raldeno.homeslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.homeslice.R;
import com.raldeno.pandakit.ui.NestedRecycleViewScrollableHost;

public final class ViewComposeNestedBinding implements ViewBinding {
  @NonNull
  public final NestedRecycleViewScrollableHost rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public static ViewComposeNestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewComposeNestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params; the root is
    // then added by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_compose_nested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewComposeNestedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, it still holds the id that was not
      // found.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is any other view type.
      return new ViewComposeNestedBinding((NestedRecycleViewScrollableHost) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ViewComposeNestedBinding(@NonNull NestedRecycleViewScrollableHost rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public NestedRecycleViewScrollableHost getRoot() {
    return rootView;
  }
}
