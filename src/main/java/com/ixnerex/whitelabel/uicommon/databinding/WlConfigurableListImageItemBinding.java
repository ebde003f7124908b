/*
 * Binds an image list item: a FrameLayout root, also exposed as container, holding one ImageView.
 * inflate creates the layout without attaching it and adds it to the parent on request. bind
 * resolves the single child or throws naming its ID.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlConfigurableListImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  private WlConfigurableListImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; the addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wl_configurable_list_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListImageItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // container needs no lookup because it is the root. A root that is not a FrameLayout fails
      // this cast before any ID is checked, so id is never read in that case.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.imageView;
      // This is the only lookup, so when it returns null the exception names the imageView ID.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new WlConfigurableListImageItemBinding((FrameLayout) rootView, container, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
