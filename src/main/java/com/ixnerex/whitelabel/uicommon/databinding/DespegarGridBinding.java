/*
 * Binds a layout whose root is a single RecyclerView, exposed both through getRoot and as items.
 * inflate builds the view and optionally attaches it, and bind wraps it without any child lookup.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarGridBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView items;

  private DespegarGridBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridBinding bind(@NonNull View rootView) {
    // With no child IDs to look up there is no missing-view path, so a null root is rejected here
    // with its own message instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // items and rootView reference the same view; a root of any other type fails this cast with
    // ClassCastException.
    RecyclerView items = (RecyclerView) rootView;

    return new DespegarGridBinding((RecyclerView) rootView, items);
  }
}
