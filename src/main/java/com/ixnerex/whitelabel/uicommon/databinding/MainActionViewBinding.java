/*
 * Maps an action layout with a FrameLayout root onto four child views: a plain View badge, a
 * LinearLayout card, an ImageView icon and a TextView text. inflate creates the view tree and
 * hands its root to bind. bind looks up each child in a fixed order and builds the binding only
 * when all four exist. Callers work on the children through the public final fields and reach the
 * top view through getRoot.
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
 * Main action: a card with icon and text, and a badge dot.
 */
public final class MainActionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private MainActionViewBinding(@NonNull FrameLayout rootView, @NonNull View badgeView, @NonNull LinearLayout card, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.card = card;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActionViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // Lookups run in the order badgeView, card, icon, text, and only the first missing one is
    // named. For example, with card and text both absent, the message names card.
    missingId: {
      id = R.id.badgeView;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.card;
      // The lookup's type comes from the variable. A view with the card ID that is not a
      // LinearLayout fails with ClassCastException, not with the missing-view message.
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MainActionViewBinding((FrameLayout) rootView, badgeView, card, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
