/*
 * Binds a separator list item made of a single LinearLayout root, exposed both through getRoot and
 * as separator, with no child views to resolve.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlConfigurableListSeparatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout separator;

  private WlConfigurableListSeparatorItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the view is attached by hand after inflating with attachToRoot false, attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wl_configurable_list_separator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding bind(@NonNull View rootView) {
    // Null is rejected up front because, with no ID lookup, no missing-view message could be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up pointing at the root; any other root type throws ClassCastException.
    LinearLayout separator = (LinearLayout) rootView;

    return new WlConfigurableListSeparatorItemBinding((LinearLayout) rootView, separator);
  }
}
