package com.raldeno.appkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.raldeno.appkit.R;
import com.raldeno.appkit.ui.views.NavToolbar;

public final class FragmentBaseContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ViewMessageBarBinding messageBar;

  @NonNull
  public final NavToolbar navToolbar;

  private FragmentBaseContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ViewMessageBarBinding messageBar, @NonNull NavToolbar navToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.messageBar = messageBar;
    this.navToolbar = navToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, taken by cast rather than by lookup (R.id.container is
      // the retry page's frame inside it).
      LinearLayout container = (LinearLayout) rootView;


      id = R.id.message_bar;
      View messageBar = ViewBindings.findChildViewById(rootView, id);
      if (messageBar == null) {
        break missingId;
      }
      ViewMessageBarBinding binding_messageBar = ViewMessageBarBinding.bind(messageBar);

      id = R.id.nav_toolbar;
      NavToolbar navToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navToolbar == null) {
        break missingId;
      }

      return new FragmentBaseContainerBinding((LinearLayout) rootView, container, binding_messageBar, navToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
