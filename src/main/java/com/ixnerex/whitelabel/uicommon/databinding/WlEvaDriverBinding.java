/*
 * Binds driver content with a LinearLayout root to its TextView driverText and ImageView
 * uiDriverLeftIcon. inflate builds the tree and calls bind on its root. bind resolves driverText
 * first and the icon second, and builds the binding only when both exist. After a failed lookup,
 * id still holds the ID that failed, and that ID's resource name goes into the thrown
 * NullPointerException.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Content of UiEvaDriver: the left icon and the label.
 */
public final class WlEvaDriverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverText;

  @NonNull
  public final ImageView uiDriverLeftIcon;

  private WlEvaDriverBinding(@NonNull LinearLayout rootView, @NonNull TextView driverText, @NonNull ImageView uiDriverLeftIcon) {
    this.rootView = rootView;
    this.driverText = driverText;
    this.uiDriverLeftIcon = uiDriverLeftIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEvaDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEvaDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Because attach is false, the inflater returns
    // the driver root itself, and addView attaches it when asked.
    View root = inflater.inflate(R.layout.wl_eva_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEvaDriverBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.driverText;
      TextView driverText = ViewBindings.findChildViewById(rootView, id);
      if (driverText == null) {
        break missingId;
      }

      id = R.id.uiDriverLeftIcon;
      ImageView uiDriverLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiDriverLeftIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even after both
      // children were found.
      return new WlEvaDriverBinding((LinearLayout) rootView, driverText, uiDriverLeftIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
