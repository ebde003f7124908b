/*
 * Binds a card layout with a LinearLayout root to a UiEvaDriver, an ImageView and two TextViews.
 * Each inflate overload creates the tree and defers to bind. bind fetches driver, image, subTitle
 * and title by ID in that order and constructs the binding only when every one is present. At the
 * first absent view it stops and throws a NullPointerException carrying that view's resource name,
 * so a layout that lacks any of these views never yields a binding with null fields.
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
 * Grid card: image, title, subtitle and driver.
 */
public final class WlCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UiEvaDriver driver;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private WlCardViewBinding(@NonNull LinearLayout rootView, @NonNull UiEvaDriver driver, @NonNull ImageView image, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.driver = driver;
    this.image = image;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching means the returned view is the card root, not the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.wl_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlCardViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.driver;
      // findChildViewById returns View subclasses, so UiEvaDriver must be one. A view with this ID
      // of another class fails the assignment with ClassCastException.
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WlCardViewBinding((LinearLayout) rootView, driver, image, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
