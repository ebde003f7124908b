/*
 * Binds the container layout, whose root is itself the RecyclerView of items, so bind looks up no
 * children and only casts the root. inflate builds the view unattached, adds it to the parent when
 * asked, and passes it to bind.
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

/**
 * A container is one RecyclerView, so items and the root are the same object.
 */
public final class DespegarContainerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView items;

  private DespegarContainerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarContainerBinding bind(@NonNull View rootView) {
    // The only check here is for a null root, since there are no child IDs to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields hold the same view, so setting up items also sets up the root.
    RecyclerView items = (RecyclerView) rootView;

    return new DespegarContainerBinding((RecyclerView) rootView, items);
  }
}
