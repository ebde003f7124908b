package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;

/**
 * Trip-mode header: the city image, its title and name, and the close button.
 */
public final class TripModeHomeHeaderBinding implements ViewBinding {
  /**
   * The included layout's root must be a FrameLayout; bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView cityName;

  /**
   * The close action is a TextView, not a button widget.
   */
  @NonNull
  public final TextView closeButtom;

  @NonNull
  public final TextView description;

  private TripModeHomeHeaderBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull ImageView backgroundImage, @NonNull TextView cityName,
      @NonNull TextView closeButtom, @NonNull TextView description) {
    this.rootView = rootView;
    this.background = background;
    this.backgroundImage = backgroundImage;
    this.cityName = cityName;
    this.closeButtom = closeButtom;
    this.description = description;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Checks each child in order and reports the first missing one by resource name. A root that is
   * not a FrameLayout fails the cast with a ClassCastException.
   */
  @NonNull
  public static TripModeHomeHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.closeButtom;
      TextView closeButtom = ViewBindings.findChildViewById(rootView, id);
      if (closeButtom == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new TripModeHomeHeaderBinding((FrameLayout) rootView, background, backgroundImage,
          cityName, closeButtom, description);
    }
    // Every break leaves id on the view that was not found, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
