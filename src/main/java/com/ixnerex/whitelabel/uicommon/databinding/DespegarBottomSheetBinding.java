/*
 * Binds the bottom-sheet layout, whose only required child is the RecyclerView that holds the
 * sections. inflate builds the view unattached, adds it to the parent only when asked, and hands
 * it to bind. bind finds the list by ID and throws with the resource name if it is absent.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Bottom sheet of sections: one RecyclerView.
 */
public final class DespegarBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sectionsContainer;

  private DespegarBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView sectionsContainer) {
    this.rootView = rootView;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so no layout params from a parent are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.despegar_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      return new DespegarBottomSheetBinding((LinearLayout) rootView, sectionsContainer);
    }
    // Example: if no view has the ID sectionsContainer, the message ends with that ID's full
    // resource name, such as package:id/sectionsContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
