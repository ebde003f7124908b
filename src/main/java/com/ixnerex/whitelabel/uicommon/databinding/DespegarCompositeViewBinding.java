/*
 * Binds the composite layout, which has a text and a subtitle. inflate builds the view unattached,
 * adds it to the parent only when asked, and passes it to bind. bind finds both TextViews under
 * the root and keeps them with the root. If a child is missing, it throws with the resource name
 * of the first ID it could not find.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Composite: text and a clickable subtitle.
 */
public final class DespegarCompositeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView compositeSubtitle;

  @NonNull
  public final TextView compositeText;

  private DespegarCompositeViewBinding(@NonNull LinearLayout rootView, @NonNull TextView compositeSubtitle, @NonNull TextView compositeText) {
    this.rootView = rootView;
    this.compositeSubtitle = compositeSubtitle;
    this.compositeText = compositeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarCompositeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarCompositeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.despegar_composite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarCompositeViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Children are looked up in a fixed order, and the first one missing is the one reported; if
      // both are absent, the error names compositeSubtitle.
      id = R.id.compositeSubtitle;
      TextView compositeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (compositeSubtitle == null) {
        break missingId;
      }

      id = R.id.compositeText;
      TextView compositeText = ViewBindings.findChildViewById(rootView, id);
      if (compositeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DespegarCompositeViewBinding((LinearLayout) rootView, compositeSubtitle, compositeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
