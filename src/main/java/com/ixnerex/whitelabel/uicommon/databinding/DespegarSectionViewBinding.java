/*
 * Binds the section view layout, whose ConstraintLayout root doubles as cardView, to a title,
 * subtitle, image, refresh status, driver and two inner containers. inflate builds the tree
 * unattached, optionally adds it to the parent, and passes it to bind. bind checks the seven child
 * IDs in the order below and throws naming the first absent one, so a successful return means
 * every field is non-null.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver;
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView;

public final class DespegarSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view; it is taken by cast, not looked up.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final TextView refreshStatus;

  @NonNull
  public final TextView sectioSubtitle;

  @NonNull
  public final DespegarCustomContainerView sectionContainer;

  @NonNull
  public final LinearLayoutCompat sectionDataContainer;

  @NonNull
  public final UiEvaDriver sectionDriver;

  @NonNull
  public final AppCompatImageView sectionImage;

  @NonNull
  public final TextView sectionTitle;

  private DespegarSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull TextView refreshStatus,
      @NonNull TextView sectioSubtitle, @NonNull DespegarCustomContainerView sectionContainer,
      @NonNull LinearLayoutCompat sectionDataContainer, @NonNull UiEvaDriver sectionDriver,
      @NonNull AppCompatImageView sectionImage, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.refreshStatus = refreshStatus;
    this.sectioSubtitle = sectioSubtitle;
    this.sectionContainer = sectionContainer;
    this.sectionDataContainer = sectionDataContainer;
    this.sectionDriver = sectionDriver;
    this.sectionImage = sectionImage;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters here. Attaching is done by addView
    // below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.despegar_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // cardView is the root itself, so it is assigned before any ID is stored. If the root is not
      // a ConstraintLayout, the result is a ClassCastException, not the missing-view exception.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      // IDs are checked in alphabetical order of their names; for example, a layout lacking both
      // sectionImage and sectionTitle reports sectionImage.
      id = R.id.refreshStatus;
      TextView refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      id = R.id.sectioSubtitle;
      TextView sectioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectioSubtitle == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      DespegarCustomContainerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionDataContainer;
      LinearLayoutCompat sectionDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionDataContainer == null) {
        break missingId;
      }

      id = R.id.sectionDriver;
      // findChildViewById is generic, so the check against UiEvaDriver happens at this assignment.
      // A view of another class under this ID would fail with ClassCastException here rather than
      // with the missing-view message.
      UiEvaDriver sectionDriver = ViewBindings.findChildViewById(rootView, id);
      if (sectionDriver == null) {
        break missingId;
      }

      id = R.id.sectionImage;
      AppCompatImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // rootView and cardView are passed as the same object.
      return new DespegarSectionViewBinding((ConstraintLayout) rootView, cardView, refreshStatus,
          sectioSubtitle, sectionContainer, sectionDataContainer, sectionDriver, sectionImage,
          sectionTitle);
    }
    // Reached only after a break, with id still holding the absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
