/*
 * Binds the reel tile layout, which has an image, a play icon and a text under a FrameLayout root.
 * inflate builds the view unattached, adds it to the parent only when asked, and passes it to
 * bind. bind finds the three children in order and keeps them with the root. It throws with the
 * resource name of the first child missing.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Reel tile: image, play icon and text.
 */
public final class DespegarGridItemReelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView reelGridItemText;

  private DespegarGridItemReelBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ImageView play, @NonNull TextView reelGridItemText) {
    this.rootView = rootView;
    this.image = image;
    this.play = play;
    this.reelGridItemText = reelGridItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemReelBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemReelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_grid_item_reel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemReelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookup order is image, play, text; for example, if both play and reelGridItemText are
      // absent, the error names play.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play;
      // image and play are both ImageViews, so only their IDs tell them apart.
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.reelGridItemText;
      TextView reelGridItemText = ViewBindings.findChildViewById(rootView, id);
      if (reelGridItemText == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DespegarGridItemReelBinding((FrameLayout) rootView, image, play, reelGridItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
