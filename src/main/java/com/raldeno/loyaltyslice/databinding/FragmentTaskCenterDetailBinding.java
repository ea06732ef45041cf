/*
 * Binds the task center detail layout, giving typed access to a ScrollView, a TextView and a
 * TaskCenterViewPager under a ConstraintLayout root. inflate creates the tree and delegates to
 * bind. bind resolves the three children in order and either builds the binding or throws, naming
 * the first id with no matching view.
 */
package com.raldeno.loyaltyslice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raldeno.loyaltyslice.R;
import com.raldeno.loyaltyslice.views.taskcenter.TaskCenterViewPager;

public final class FragmentTaskCenterDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TaskCenterViewPager vpCover;

  public FragmentTaskCenterDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ScrollView svContent, @NonNull TextView tvContent,
      @NonNull TaskCenterViewPager vpCover) {
    this.root = root;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.vpCover = vpCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTaskCenterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCenterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind needs; a given
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_task_center_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCenterDetailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.vp_cover;
      // The result is typed by assignment, so a view under vp_cover that is not a
      // TaskCenterViewPager fails with ClassCastException rather than the missing-view message.
      TaskCenterViewPager vpCover = ViewBindings.findChildViewById(rootView, id);
      if (vpCover == null) {
        break missingId;
      }

      return new FragmentTaskCenterDetailBinding((ConstraintLayout) rootView, svContent, tvContent,
          vpCover);
    }
    // This runs only after a break, so id holds exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
