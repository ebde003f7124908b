/*
 * Binds the double-height grid tile layout, which has a text, a driver chip, an icon and an inner
 * LinearLayout, all under a FrameLayout root. Callers either inflate the layout, optionally
 * attaching it to a parent, or bind an existing view. Both paths end in bind. bind looks up the
 * four children in a fixed order and throws with the resource name of the first one it cannot
 * find.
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
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;

/**
 * Double-height grid tile: icon, text and driver.
 */
public final class DespegarGridItemDobleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView doubleHeightGridItemText;

  @NonNull
  public final UiEvaDriver driver;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * The constructor is private, so instances come only from inflate or bind, and bind has already
   * checked that every field is non-null.
   */
  private DespegarGridItemDobleBinding(@NonNull FrameLayout rootView, @NonNull TextView doubleHeightGridItemText, @NonNull UiEvaDriver driver, @NonNull ImageView icon, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.doubleHeightGridItemText = doubleHeightGridItemText;
    this.driver = driver;
    this.icon = icon;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemDobleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemDobleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_grid_item_doble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemDobleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Children are checked in the order text, driver, icon, viewContainer, and the first absent
      // one is reported.
      id = R.id.doubleHeightGridItemText;
      TextView doubleHeightGridItemText = ViewBindings.findChildViewById(rootView, id);
      if (doubleHeightGridItemText == null) {
        break missingId;
      }

      id = R.id.driver;
      // The layout must declare the custom UiEvaDriver view under this ID, or the lookup yields a
      // view of another class.
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      // viewContainer is a LinearLayout inside the FrameLayout root; the root itself is not one of
      // the children looked up.
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DespegarGridItemDobleBinding((FrameLayout) rootView, doubleHeightGridItemText, driver, icon, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
