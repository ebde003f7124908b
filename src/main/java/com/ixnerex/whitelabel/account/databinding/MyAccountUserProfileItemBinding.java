/*
 * Binds the signed-in profile's email, picture and user name to typed fields. inflate builds the
 * layout detached, adds it to the parent only on request and calls bind. bind looks up email,
 * imgProfile and userName in that order. The first one absent throws a NullPointerException
 * carrying its resource name, so the fields are never null.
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
 * Holds the views of the my_account_user_profile_item layout (included by the account screen).
 */
public final class MyAccountUserProfileItemBinding implements ViewBinding {
  /**
   * A LinearLayout root, enforced by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView userName;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private MyAccountUserProfileItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView email,
      @NonNull ImageView imgProfile,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.email = email;
    this.imgProfile = imgProfile;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountUserProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountUserProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.my_account_user_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountUserProfileItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // id is kept up to date so the error after the block reports the right view.
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // All three views were found, so none of the fields is null.
      return new MyAccountUserProfileItemBinding((LinearLayout) rootView, email, imgProfile, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
