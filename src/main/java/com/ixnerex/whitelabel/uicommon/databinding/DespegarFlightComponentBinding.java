/*
 * Binds the flight component layout, which has a title, a driver chip, a subtitle and a
 * LinearLayout for cells. Only the three-argument inflate is offered, so callers always pass a
 * parent, or null, and the attach flag. inflate builds the view unattached and adds it only when
 * asked. bind then looks up all four children and throws with the resource name of the first one
 * missing.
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
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;

/**
 * A flight component (status card, segment, duration): title with driver, subtitle and a row of cells.
 */
public final class DespegarFlightComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flightCells;

  @NonNull
  public final UiEvaDriver flightDriver;

  @NonNull
  public final TextView flightSubtitle;

  @NonNull
  public final TextView flightTitle;

  private DespegarFlightComponentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flightCells,
      @NonNull UiEvaDriver flightDriver, @NonNull TextView flightSubtitle, @NonNull TextView flightTitle) {
    this.rootView = rootView;
    this.flightCells = flightCells;
    this.flightDriver = flightDriver;
    this.flightSubtitle = flightSubtitle;
    this.flightTitle = flightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarFlightComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false; the view then gets no layout params
    // from a parent.
    View root = inflater.inflate(R.layout.despegar_flight_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarFlightComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookup order is cells, driver, subtitle, title; when several are missing, the first in
      // this order is reported, so flightCells is named before flightTitle.
      id = R.id.flightCells;
      LinearLayout flightCells = ViewBindings.findChildViewById(rootView, id);
      if (flightCells == null) {
        break missingId;
      }

      id = R.id.flightDriver;
      // The driver is the custom UiEvaDriver view, so the layout must declare that class under
      // this ID.
      UiEvaDriver flightDriver = ViewBindings.findChildViewById(rootView, id);
      if (flightDriver == null) {
        break missingId;
      }

      id = R.id.flightSubtitle;
      TextView flightSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (flightSubtitle == null) {
        break missingId;
      }

      id = R.id.flightTitle;
      TextView flightTitle = ViewBindings.findChildViewById(rootView, id);
      if (flightTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DespegarFlightComponentBinding((LinearLayout) rootView, flightCells, flightDriver, flightSubtitle, flightTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
