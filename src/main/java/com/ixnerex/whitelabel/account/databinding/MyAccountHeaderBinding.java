/*
 * Binds the account header layout, which consists of three included layouts: the signed-out
 * prompt, the loyalty card and the user profile. Each is found by id and turned into its own
 * binding in that order. Any missing view, here or inside an included layout, therefore throws
 * before the header binding exists. The inflate overloads inflate detached, add the root to the
 * parent only when asked, and then bind.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the my_account_header layout (included by the account screen).
 */
public final class MyAccountHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyAccountLoggedOutItemBinding loggedOutItem;

  @NonNull
  public final MyAccountLoyaltyItemBinding loyaltyItem;

  @NonNull
  public final MyAccountUserProfileItemBinding userProfileItem;

  /**
   * Called only from bind, after all three included bindings were built.
   */
  private MyAccountHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull MyAccountLoggedOutItemBinding loggedOutItem,
      @NonNull MyAccountLoyaltyItemBinding loyaltyItem,
      @NonNull MyAccountUserProfileItemBinding userProfileItem) {
    this.rootView = rootView;
    this.loggedOutItem = loggedOutItem;
    this.loyaltyItem = loyaltyItem;
    this.userProfileItem = userProfileItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching gives the root the parent's layout params;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static MyAccountHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_account_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Reused as the error id: after a break it holds the last id looked up.
      id = R.id.loggedOutItem;
      View loggedOutItem = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutItem == null) {
        break missingId;
      }
      // Binding the child here means a missing view inside it throws before loyaltyItem is looked
      // up.
      MyAccountLoggedOutItemBinding binding_loggedOutItem = MyAccountLoggedOutItemBinding.bind(loggedOutItem);

      id = R.id.loyaltyItem;
      View loyaltyItem = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyItem == null) {
        break missingId;
      }
      MyAccountLoyaltyItemBinding binding_loyaltyItem = MyAccountLoyaltyItemBinding.bind(loyaltyItem);

      id = R.id.userProfileItem;
      View userProfileItem = ViewBindings.findChildViewById(rootView, id);
      if (userProfileItem == null) {
        break missingId;
      }
      MyAccountUserProfileItemBinding binding_userProfileItem = MyAccountUserProfileItemBinding.bind(userProfileItem);

      return new MyAccountHeaderBinding((LinearLayout) rootView, binding_loggedOutItem, binding_loyaltyItem, binding_userProfileItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
