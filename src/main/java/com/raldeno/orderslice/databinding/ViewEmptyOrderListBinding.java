/*
 * Binds the view_empty_order_list layout, a ConstraintLayout with a login button, a
 * ConstraintLayout Group, a box image, a Space and two text views. Callers get an instance through
 * inflate or bind. inflate creates the views and hands the root to bind, which resolves all six
 * children in a fixed order and stops at the first id it cannot find. The fields are plain
 * references into the inflated tree, so changing visibility or text through them changes the shown
 * layout directly.
 */
package com.raldeno.orderslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.Button;
import com.raldeno.orderslice.R;

public final class ViewEmptyOrderListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This Button is the appkit view class imported above, not android.widget.Button.
   */
  @NonNull
  public final Button loginButton;

  /**
   * Inside a ConstraintLayout, a Group applies its visibility to every view it references, so
   * those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final ImageView boxImage;

  /**
   * Bound as a Space, which takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space emptySpace;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final TextView needLoginText;

  public ViewEmptyOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginButton, @NonNull Group loginGroup, @NonNull ImageView boxImage,
      @NonNull Space emptySpace, @NonNull TextView emptyListText,
      @NonNull TextView needLoginText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginGroup = loginGroup;
    this.boxImage = boxImage;
    this.emptySpace = emptySpace;
    this.emptyListText = emptyListText;
    this.needLoginText = needLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root itself, the same object bind received.
    return rootView;
  }

  @NonNull
  public static ViewEmptyOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adopting
    // the view; addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.view_empty_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyOrderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing, because only the
      // first absent id reaches the message.
      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.group_login;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.iv_box;
      ImageView boxImage = ViewBindings.findChildViewById(rootView, id);
      if (boxImage == null) {
        break missingId;
      }

      id = R.id.space;
      Space emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.tv_need_login;
      TextView needLoginText = ViewBindings.findChildViewById(rootView, id);
      if (needLoginText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other type fails here
      // with ClassCastException.
      return new ViewEmptyOrderListBinding((ConstraintLayout) rootView, loginButton, loginGroup,
          boxImage, emptySpace, emptyListText, needLoginText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
