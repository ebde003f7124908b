/*
 * Holds typed references to the single-height grid tile layout: an icon, a text and a LinearLayout
 * container inside a FrameLayout root. Both inflate methods inflate the layout and pass the result
 * to bind, and bind can also take a view inflated elsewhere. bind builds the binding only when all
 * three children are found, so every public field is non-null for the life of the object.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Single-height grid tile: icon and text.
 */
public final class DespegarGridItemSimpleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView simpleText;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Private, so bind is the only way to build an instance and every field is backed by a view that
   * was actually found.
   */
  private DespegarGridItemSimpleBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull TextView simpleText, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.icon = icon;
    this.simpleText = simpleText;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; passing parent only lets it build layout params for
    // the root. Attaching is done by hand with addView, so a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.despegar_grid_item_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemSimpleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.simpleText;
      TextView simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new DespegarGridItemSimpleBinding((FrameLayout) rootView, icon, simpleText, viewContainer);
    }
    // id still holds the last ID tried. For example, if icon is found but simpleText is not, the
    // break leaves id at R.id.simpleText, and the message carries simpleText's full resource name
    // from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
