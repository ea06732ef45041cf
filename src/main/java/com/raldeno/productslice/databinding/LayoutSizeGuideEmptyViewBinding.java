/*
 * Binds a layout that inflates straight into a parent container, so there is no separate root of
 * its own: inflate adds the views to parent and binds parent. bind then looks up
 * tv_empty_view_title and tv_hotline below the given view and throws on the first one missing.
 */
package com.raldeno.productslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.appkit.ui.views.DrawableTextView;
import com.raldeno.productslice.R;

/** A view binding class for the layout file `layout_size_guide_empty_view`. */
public final class LayoutSizeGuideEmptyViewBinding implements ViewBinding {
  /**
   * A plain View with no cast; after inflate it is the parent container itself, not a view from
   * this layout.
   */
  @NonNull public final View root;

  /** The view with the identifier `tv_empty_view_title`. */
  @NonNull public final DrawableTextView tvEmptyViewTitle;

  /** The view with the identifier `tv_hotline`. */
  @NonNull public final TextView tvHotline;

  public LayoutSizeGuideEmptyViewBinding(@NonNull View root,
      @NonNull DrawableTextView tvEmptyViewTitle, @NonNull TextView tvHotline) {
    this.root = root;
    this.tvEmptyViewTitle = tvEmptyViewTitle;
    this.tvHotline = tvHotline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The only inflate overload takes a required parent, because the inflated views are always
   * attached to it.
   */
  @NonNull
  public static LayoutSizeGuideEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because, unlike the other bindings, this one always attaches to parent and
    // then binds it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so they become its children, next to
    // any views parent already held.
    inflater.inflate(R.layout.layout_size_guide_empty_view, parent);
    // Binds parent rather than the inflate result, so the lookups search the whole parent, and an
    // ID that already appears elsewhere in parent may be found before the newly added view.
    return bind(parent);
  }

  @NonNull
  public static LayoutSizeGuideEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_empty_view_title;
      DrawableTextView tvEmptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyViewTitle == null) {
        break missingId;
      }

      id = R.id.tv_hotline;
      TextView tvHotline = ViewBindings.findChildViewById(rootView, id);
      if (tvHotline == null) {
        break missingId;
      }

      // rootView is stored as is, so getRoot() returns whatever view was passed in, such as the
      // parent after inflate.
      return new LayoutSizeGuideEmptyViewBinding(rootView, tvEmptyViewTitle, tvHotline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
