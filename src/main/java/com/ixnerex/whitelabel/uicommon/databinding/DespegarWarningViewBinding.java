/*
 * Binds a layout made of a single UiEvaMessage root, exposed both through getRoot and as
 * uiMessage. bind performs no child lookups; it only checks for null and casts.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.UiEvaMessage;

public final class DespegarWarningViewBinding implements ViewBinding {
  @NonNull
  private final UiEvaMessage rootView;

  @NonNull
  public final UiEvaMessage uiMessage;

  private DespegarWarningViewBinding(@NonNull UiEvaMessage rootView,
      @NonNull UiEvaMessage uiMessage) {
    this.rootView = rootView;
    this.uiMessage = uiMessage;
  }

  @Override
  @NonNull
  public UiEvaMessage getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarWarningViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarWarningViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_warning_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarWarningViewBinding bind(@NonNull View rootView) {
    // Without child lookups there is no missing-ID path, so null is rejected explicitly, using the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the inflated root is not a UiEvaMessage, this cast throws ClassCastException; otherwise
    // uiMessage and rootView refer to one object.
    UiEvaMessage uiMessage = (UiEvaMessage) rootView;

    return new DespegarWarningViewBinding((UiEvaMessage) rootView, uiMessage);
  }
}
