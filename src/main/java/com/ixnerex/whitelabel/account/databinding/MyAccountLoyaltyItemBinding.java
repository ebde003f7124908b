/*
 * Binds the loyalty card's views: arrow, card, icon, points and title. Unlike the other account
 * bindings, its root is a FrameLayout. inflate builds the layout detached, attaches it only when
 * asked, and calls bind. bind finds the five views in that order and throws a NullPointerException
 * naming the first missing id, so a returned binding never holds a null view.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the my_account_loyalty_item layout (included by the account screen).
 */
public final class MyAccountLoyaltyItemBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a LinearLayout root here throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind creates instances, after all five lookups succeed.
   */
  private MyAccountLoyaltyItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView arrow,
      @NonNull CardView card,
      @NonNull ImageView icon,
      @NonNull TextView points,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.card = card;
    this.icon = icon;
    this.points = points;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent supplies layout params, while false keeps inflate from attaching; the
    // code below attaches when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_account_loyalty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // id always holds the id being looked up, so after a break the message names the missing
      // view.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MyAccountLoyaltyItemBinding((FrameLayout) rootView, arrow, card, icon, points, title);
    }
    // Turns the numeric id into its resource name, such as one ending in id/points, for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
