/*
 * Binds a standard list item: a LinearLayout root, also exposed as background, holding an icon, a
 * title and a rightText label. inflate builds the tree unattached and optionally adds it to the
 * parent. bind casts the root, looks up the three children in order, and throws naming the first
 * one it cannot find.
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

public final class WlConfigurableListStandardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView title;

  private WlConfigurableListStandardItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull ImageView icon, @NonNull TextView rightText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.rightText = rightText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wl_configurable_list_standard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // background comes from casting the root, so it is never missing. A root of another type
      // throws ClassCastException before any ID is stored.
      LinearLayout background = (LinearLayout) rootView;

      // Checks run icon, rightText, title; if icon and title are both absent, the message names
      // icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and background are the same LinearLayout.
      return new WlConfigurableListStandardItemBinding((LinearLayout) rootView, background, icon,
          rightText, title);
    }
    // Only reached through a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
