/*
 * Binds the banner layout, which has a text and a top image. inflate builds the view from the
 * layout resource and hands it to bind. bind looks up both children under the root and keeps them,
 * together with the root, in one object. Callers either inflate a new banner or bind an existing
 * view, and both paths end in bind, which throws if a required child is missing.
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
 * Banner: top image and text.
 */
public final class DespegarBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simpleText;

  @NonNull
  public final ImageView topIcon;

  private DespegarBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView simpleText, @NonNull ImageView topIcon) {
    this.rootView = rootView;
    this.simpleText = simpleText;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so the parent only supplies layout params, and it is
    // added by hand when asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.despegar_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarBannerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.simpleText;
      TextView simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new DespegarBannerBinding((LinearLayout) rootView, simpleText, topIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
