/*
 * Binds the country-selector layout, which pairs a title text with a spinner. inflate builds the
 * view unattached, adds it to the parent only when asked, and passes it to bind. bind finds the
 * spinner first and then the title. If either is absent, it throws with the resource name of the
 * first one missing.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Country selector: optional title over a spinner.
 */
public final class DespegarCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spCountrySelector;

  @NonNull
  public final TextView title;

  private DespegarCountrySelectorBinding(@NonNull LinearLayout rootView, @NonNull Spinner spCountrySelector, @NonNull TextView title) {
    this.rootView = rootView;
    this.spCountrySelector = spCountrySelector;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarCountrySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarCountrySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation still uses the parent for layout params, while the flag decides whether
    // the view is added.
    View root = inflater.inflate(R.layout.despegar_country_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarCountrySelectorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.spCountrySelector;
      Spinner spCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (spCountrySelector == null) {
        break missingId;
      }

      // Example: if the spinner is present but the title is not, id now holds R.id.title, so the
      // error names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DespegarCountrySelectorBinding((LinearLayout) rootView, spCountrySelector, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
