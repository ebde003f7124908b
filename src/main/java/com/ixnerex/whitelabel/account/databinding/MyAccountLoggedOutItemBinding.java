/*
 * Binds the signed-out prompt's button, description and icon to typed fields. inflate builds the
 * layout detached, adds it to the parent only when asked and passes the root to bind. bind checks
 * the three views in that order and throws a NullPointerException naming the first one missing, so
 * no binding exists with a null field.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the my_account_logged_out_item layout (included by the account screen).
 */
public final class MyAccountLoggedOutItemBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  private MyAccountLoggedOutItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button button,
      @NonNull TextView description,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation drops the root's own layout params from XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_account_logged_out_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Each lookup first stores its id, which the error message reads after a break.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Reached only when the button, description and icon were all found.
      return new MyAccountLoggedOutItemBinding((LinearLayout) rootView, button, description, icon);
    }
    // getResourceName gives the full package:id/name form, for example ending in id/button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
