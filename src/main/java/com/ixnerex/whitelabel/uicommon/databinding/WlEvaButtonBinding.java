/*
 * Binds button content with a LinearLayout root to its TextView uiEvaButtonText and ImageView
 * uiEvaButtonRightIcon. inflate inflates the layout and passes the root to bind. bind resolves
 * both children by ID and returns the binding, or throws a NullPointerException with the missing
 * ID's resource name. Both fields are final and non-null once built, so code holding a binding can
 * use them without null checks.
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
 * Content of UiEvaButton: its text and the optional right icon.
 */
public final class WlEvaButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView uiEvaButtonRightIcon;

  @NonNull
  public final TextView uiEvaButtonText;

  private WlEvaButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView uiEvaButtonRightIcon, @NonNull TextView uiEvaButtonText) {
    this.rootView = rootView;
    this.uiEvaButtonRightIcon = uiEvaButtonRightIcon;
    this.uiEvaButtonText = uiEvaButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEvaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEvaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_eva_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEvaButtonBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The text is looked up before the icon, although the constructor takes the icon first. With
      // both missing, the error names uiEvaButtonText.
      id = R.id.uiEvaButtonText;
      TextView uiEvaButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButtonText == null) {
        break missingId;
      }

      id = R.id.uiEvaButtonRightIcon;
      ImageView uiEvaButtonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButtonRightIcon == null) {
        break missingId;
      }

      return new WlEvaButtonBinding((LinearLayout) rootView, uiEvaButtonRightIcon, uiEvaButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
