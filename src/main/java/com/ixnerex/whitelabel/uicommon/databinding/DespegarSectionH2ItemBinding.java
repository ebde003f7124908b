/*
 * Binds the H2 section layout: a FrameLayout root around a LinearLayout section view, a header
 * with an image, a title and a subtitle, and a RecyclerView container. It binds the same six
 * children as the H1 binding, from its own layout. Inflation in either inflate method ends in
 * bind, which builds the binding only when every child is found and otherwise throws with the
 * missing child's resource name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Highlight section: a background view holding the header and the containers.
 */
public final class DespegarSectionH2ItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView sectionContainer;

  @NonNull
  public final LinearLayout sectionHeader;

  @NonNull
  public final ImageView sectionImage;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  /**
   * LinearLayout under the FrameLayout root; bound as its own field so it can be handled apart
   * from both the root and the header.
   */
  @NonNull
  public final LinearLayout sectionView;

  private DespegarSectionH2ItemBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView sectionContainer, @NonNull LinearLayout sectionHeader, @NonNull ImageView sectionImage, @NonNull TextView sectionSubtitle, @NonNull TextView sectionTitle, @NonNull LinearLayout sectionView) {
    this.rootView = rootView;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
    this.sectionImage = sectionImage;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
    this.sectionView = sectionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionH2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionH2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens through addView below and then
    // needs a non-null parent. Parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.despegar_section_h2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionH2ItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The six IDs are tried in this fixed order, and the break leaves id at the first absent
      // one; a layout missing sectionHeader and sectionTitle reports only sectionHeader.
      id = R.id.sectionContainer;
      RecyclerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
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

      id = R.id.sectionView;
      LinearLayout sectionView = ViewBindings.findChildViewById(rootView, id);
      if (sectionView == null) {
        break missingId;
      }

      // Constructed only after all six lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException at the cast.
      return new DespegarSectionH2ItemBinding((FrameLayout) rootView, sectionContainer, sectionHeader, sectionImage, sectionSubtitle, sectionTitle, sectionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
