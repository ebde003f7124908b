/*
 * Holds typed references to the double-height list row layout: a badge view, a UiEvaDriver, a left
 * icon, a subtitle and a text under a LinearLayout root. Both inflate methods inflate the layout
 * and hand it to bind, which may also be called directly on a view inflated elsewhere. bind fills
 * the fields only when all five children are found; otherwise it throws with the ID of the first
 * one missing.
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
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;

/**
 * Double-height list row: icon, text, subtitle, driver and badge dot.
 */
public final class DespegarListDobleHeightItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts any view class under R.id.badgeView, and callers
   * get only View methods on it.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final UiEvaDriver driver;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView listItemSubtitle;

  @NonNull
  public final TextView listItemText;

  private DespegarListDobleHeightItemBinding(@NonNull LinearLayout rootView, @NonNull View badgeView, @NonNull UiEvaDriver driver, @NonNull ImageView leftIcon, @NonNull TextView listItemSubtitle, @NonNull TextView listItemText) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.driver = driver;
    this.leftIcon = leftIcon;
    this.listItemSubtitle = listItemSubtitle;
    this.listItemText = listItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarListDobleHeightItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row gets no layout params from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarListDobleHeightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is never told to attach, it returns the row itself rather than the
    // parent, and bind receives the row. A true attachToParent needs a non-null parent, or addView
    // fails.
    View root = inflater.inflate(R.layout.despegar_list_doble_height_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarListDobleHeightItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.badgeView;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.driver;
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.listItemSubtitle;
      TextView listItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemSubtitle == null) {
        break missingId;
      }

      id = R.id.listItemText;
      TextView listItemText = ViewBindings.findChildViewById(rootView, id);
      if (listItemText == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all five lookups succeed, and it throws
      // ClassCastException if bind was handed a root of another type.
      return new DespegarListDobleHeightItemBinding((LinearLayout) rootView, badgeView, driver, leftIcon, listItemSubtitle, listItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
