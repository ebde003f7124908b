/*
 * Maps the account screen's layout to typed fields in one pass, so the fragment reaches its views
 * without repeated lookups. The inflate methods always inflate detached, attach to the parent
 * themselves when asked, then hand the root to bind. bind looks the children up in a fixed order
 * and wraps the top bar and header in their own bindings, which check their own children in turn.
 * The first view not found stops everything with a NullPointerException naming that id, so a
 * layout that loses an id fails at inflation instead of later.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the my_account_fragment layout: the top bar and header (included layouts,
 * with their own bindings), the main actions and sections lists and the scroll view around them.
 */
public final class MyAccountFragmentBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyAccountTopBarBinding topBar;

  @NonNull
  public final MyAccountHeaderBinding header;

  @NonNull
  public final RecyclerView mainActionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView sectionsContainer;

  /**
   * Private: instances come only from bind, once all views were found.
   */
  private MyAccountFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MyAccountTopBarBinding topBar,
      @NonNull MyAccountHeaderBinding header,
      @NonNull RecyclerView mainActionContainer,
      @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView sectionsContainer) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.scrollView = scrollView;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_account_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Set before each lookup so that after a break it still names the view not found.
      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // This can throw for a child missing inside the included top bar before the header is even
      // checked.
      MyAccountTopBarBinding binding_topBar = MyAccountTopBarBinding.bind(topBar);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      MyAccountHeaderBinding binding_header = MyAccountHeaderBinding.bind(header);

      id = R.id.mainActionContainer;
      RecyclerView mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      return new MyAccountFragmentBinding((LinearLayout) rootView, binding_topBar, binding_header, mainActionContainer, scrollView, sectionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
