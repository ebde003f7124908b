package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;

/**
 * Trip-mode voucher status: a title, the last update and a status driver.
 */
public final class TripModeVoucherStatusBinding implements ViewBinding {
  /**
   * The included layout's root must be a LinearLayout; bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The status driver is the shared UiEvaDriver component, so it is found with the same generic
   * lookup as the text views.
   */
  @NonNull
  public final UiEvaDriver statusVoucherDriver;

  @NonNull
  public final TextView statusVoucherTitle;

  @NonNull
  public final TextView statusVoucherUpdate;

  private TripModeVoucherStatusBinding(@NonNull LinearLayout rootView,
      @NonNull UiEvaDriver statusVoucherDriver, @NonNull TextView statusVoucherTitle,
      @NonNull TextView statusVoucherUpdate) {
    this.rootView = rootView;
    this.statusVoucherDriver = statusVoucherDriver;
    this.statusVoucherTitle = statusVoucherTitle;
    this.statusVoucherUpdate = statusVoucherUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the driver, then the title, then the update, reporting the first missing one. A root
   * that is not a LinearLayout throws a ClassCastException.
   */
  @NonNull
  public static TripModeVoucherStatusBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.statusVoucherDriver;
      UiEvaDriver statusVoucherDriver = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherDriver == null) {
        break missingId;
      }

      id = R.id.statusVoucherTitle;
      TextView statusVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherTitle == null) {
        break missingId;
      }

      id = R.id.statusVoucherUpdate;
      TextView statusVoucherUpdate = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherUpdate == null) {
        break missingId;
      }

      return new TripModeVoucherStatusBinding((LinearLayout) rootView, statusVoucherDriver,
          statusVoucherTitle, statusVoucherUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
