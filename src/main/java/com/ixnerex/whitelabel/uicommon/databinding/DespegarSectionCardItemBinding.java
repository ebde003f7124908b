/*
 * Binds the card section layout: a header with an image, a title, a subtitle, a UiEvaDriver and a
 * refresh status text, plus a RecyclerView container, under a LinearLayout root. The inflate
 * methods inflate the layout and delegate to bind, and callers holding an already inflated view
 * can call bind directly. bind fills every field or throws, so an instance never holds a null
 * view; the exception message carries the resource name of the first child it failed to find.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;

/**
 * Card section: header (image, title, subtitle, driver, refresh status) over its containers, on a card.
 */
public final class DespegarSectionCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView refreshStatus;

  /**
   * Exposed as found; this class installs no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView sectionContainer;

  @NonNull
  public final UiEvaDriver sectionDriver;

  /**
   * Bound separately from the image, texts and driver it groups, so both the whole header and its
   * parts are reachable.
   */
  @NonNull
  public final LinearLayout sectionHeader;

  @NonNull
  public final ImageView sectionImage;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  private DespegarSectionCardItemBinding(@NonNull LinearLayout rootView, @NonNull TextView refreshStatus, @NonNull RecyclerView sectionContainer, @NonNull UiEvaDriver sectionDriver, @NonNull LinearLayout sectionHeader, @NonNull ImageView sectionImage, @NonNull TextView sectionSubtitle, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.refreshStatus = refreshStatus;
    this.sectionContainer = sectionContainer;
    this.sectionDriver = sectionDriver;
    this.sectionHeader = sectionHeader;
    this.sectionImage = sectionImage;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false): no parent layout params, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the value passed to bind is the section root rather than the
    // parent. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.despegar_section_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionCardItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookups run from refreshStatus through sectionTitle; a break leaves id at the ID just
      // tried, which is the first missing one in that order.
      id = R.id.refreshStatus;
      TextView refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      RecyclerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionDriver;
      UiEvaDriver sectionDriver = ViewBindings.findChildViewById(rootView, id);
      if (sectionDriver == null) {
        break missingId;
      }

      id = R.id.sectionHeader;
      LinearLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.sectionImage;
      ImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.sectionSubtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the only failure left is a ClassCastException if
      // the root is not a LinearLayout.
      return new DespegarSectionCardItemBinding((LinearLayout) rootView, refreshStatus, sectionContainer, sectionDriver, sectionHeader, sectionImage, sectionSubtitle, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
