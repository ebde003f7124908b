/*
 * Binds the four views of a bottom navigation tab item (badge dot, icon, label and selected icon)
 * to typed fields. Inflating adds the layout's views into the given parent and then binds from
 * that parent. bind searches the root's children by id in a fixed order and throws for the first
 * id it does not find.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;

/**
 * Holds the views of the wl_ui_bottom_navigation_view_item layout, a merge layout inflated into
 * its parent (the tab item view), which is then the root.
 */
public final class WlUiBottomNavigationViewItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View badgeRedDot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView selectedIcon;

  private WlUiBottomNavigationViewItemBinding(@NonNull View rootView, @NonNull View badgeRedDot,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.badgeRedDot = badgeRedDot;
    this.icon = icon;
    this.label = label;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WlUiBottomNavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs its parent: the views are added to it directly.
    inflater.inflate(R.layout.wl_ui_bottom_navigation_view_item, parent);
    // The parent becomes the root, so getRoot returns the tab item view rather than a view from
    // the layout.
    return bind(parent);
  }

  @NonNull
  public static WlUiBottomNavigationViewItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.badgeRedDot;
      View badgeRedDot = ViewBindings.findChildViewById(rootView, id);
      if (badgeRedDot == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view.
      return new WlUiBottomNavigationViewItemBinding(rootView, badgeRedDot, icon, label, selectedIcon);
    }
    // Turns the id into its full resource name for the message, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
