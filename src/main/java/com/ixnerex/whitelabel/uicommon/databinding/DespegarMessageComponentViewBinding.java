/*
 * Binds the message component layout: one UiEvaMessage under a FrameLayout root. inflate inflates
 * the layout and passes the view to bind, which finds the UiEvaMessage by ID and wraps it with the
 * root, or throws naming the missing ID. The two-argument inflate attaches to parent only through
 * addView after inflation.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage;

/**
 * A message component: one eva UiEvaMessage in a frame.
 */
public final class DespegarMessageComponentViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as UiEvaMessage, so a view of another class under R.id.uiMessage fails with
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final UiEvaMessage uiMessage;

  private DespegarMessageComponentViewBinding(@NonNull FrameLayout rootView, @NonNull UiEvaMessage uiMessage) {
    this.rootView = rootView;
    this.uiMessage = uiMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarMessageComponentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarMessageComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added by hand, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.despegar_message_component_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarMessageComponentViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.uiMessage;
      UiEvaMessage uiMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiMessage == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException after the
      // child lookup has already succeeded.
      return new DespegarMessageComponentViewBinding((FrameLayout) rootView, uiMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
