/*
 * Binds a country row whose root LinearLayout is also exposed as container, plus a TextView
 * countryName and an ImageView flag. inflate produces the root and passes it to bind. bind finds
 * the two children by ID, in that order, and throws a NullPointerException naming the first one
 * missing. rootView and container end up as the same object, so changes made through either field
 * act on one view.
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
 * Country row: flag and name; the root is the clickable container.
 */
public final class WlAdapterCountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView flag;

  private WlAdapterCountryItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView countryName, @NonNull ImageView flag) {
    this.rootView = rootView;
    this.container = container;
    this.countryName = countryName;
    this.flag = flag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlAdapterCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlAdapterCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_adapter_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlAdapterCountryItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The root itself is the container, so it needs no ID lookup and can never be reported
      // missing. A root that is not a LinearLayout throws ClassCastException here, before any ID
      // is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // The same cast view is passed twice: once as the private root and once as the public
      // container.
      return new WlAdapterCountryItemBinding((LinearLayout) rootView, container, countryName, flag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
