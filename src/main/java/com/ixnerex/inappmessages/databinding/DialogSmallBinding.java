/*
 * Binds the views of the dialog_small layout to typed fields. inflate inflates the layout and
 * passes the root to bind, which looks up each required child by id and builds the binding, or
 * throws when one is missing. Fields are final and set once in the private constructor, so a
 * binding refers to one inflated view tree.
 */
package com.ixnerex.inappmessages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ixnerex.inappmessages.R;

/**
 * Holds the views of the dialog_small layout. The root is the card itself, so cvDialogSmall and
 * getRoot() are the same view.
 */
public final class DialogSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvDialogSmall;

  @NonNull
  public final ConstraintLayout clDialogSmallBody;

  @NonNull
  public final TextView tvDialogSmallDescription;

  @NonNull
  public final ImageView ivbDialogSmallArrowAction;

  @NonNull
  public final LinearProgressIndicator piDialogSmallProgressIndicator;

  private DialogSmallBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvDialogSmall, @NonNull ConstraintLayout clDialogSmallBody,
      @NonNull TextView tvDialogSmallDescription, @NonNull ImageView ivbDialogSmallArrowAction,
      @NonNull LinearProgressIndicator piDialogSmallProgressIndicator) {
    this.rootView = rootView;
    this.cvDialogSmall = cvDialogSmall;
    this.clDialogSmallBody = clDialogSmallBody;
    this.tvDialogSmallDescription = tvDialogSmallDescription;
    this.ivbDialogSmallArrowAction = ivbDialogSmallArrowAction;
    this.piDialogSmallProgressIndicator = piDialogSmallProgressIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so the parent's layout params still
    // apply when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmallBinding bind(@NonNull View rootView) {
    // id names the first required view that is missing when the block is left by a break.
    int id;
    missingId: {
      // The root view itself must be a MaterialCardView; otherwise this cast throws
      // ClassCastException.
      MaterialCardView cvDialogSmall = (MaterialCardView) rootView;

      // Lookups run in field order and stop at the first miss, so a later missing view goes
      // unreported until this one is found.
      id = R.id.cl_dialog_small_body;
      ConstraintLayout clDialogSmallBody = ViewBindings.findChildViewById(rootView, id);
      if (clDialogSmallBody == null) {
        break missingId;
      }

      id = R.id.tv_dialog_small_description;
      TextView tvDialogSmallDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSmallDescription == null) {
        break missingId;
      }

      id = R.id.ivb_dialog_small_arrow_action;
      ImageView ivbDialogSmallArrowAction = ViewBindings.findChildViewById(rootView, id);
      if (ivbDialogSmallArrowAction == null) {
        break missingId;
      }

      id = R.id.pi_dialog_small_progress_indicator;
      LinearProgressIndicator piDialogSmallProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (piDialogSmallProgressIndicator == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new DialogSmallBinding((MaterialCardView) rootView, cvDialogSmall, clDialogSmallBody,
          tvDialogSmallDescription, ivbDialogSmallArrowAction, piDialogSmallProgressIndicator);
    }
    // getResourceName turns the id into its resource name for the message, e.g. a name ending in
    // cl_dialog_small_body when the body is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
