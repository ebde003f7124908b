/*
 * Binds the account top bar's alert icon and title to typed fields. inflate builds the layout
 * detached, attaches it to the parent only when asked and calls bind. bind finds alertIcon, then
 * title, and throws a NullPointerException naming the first one missing.
 */
package com.ixnerex.whitelabel.account.databinding;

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
import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the my_account_top_bar layout (included by the account screen).
 */
public final class MyAccountTopBarBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, since bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TextView title;

  private MyAccountTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params set on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_account_top_bar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountTopBarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Storing the id before each lookup lets the code after the block name the missing view.
      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if both views exist.
      return new MyAccountTopBarBinding((LinearLayout) rootView, alertIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
