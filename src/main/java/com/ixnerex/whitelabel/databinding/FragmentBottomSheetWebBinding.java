/*
 * Inflates or binds the bottom sheet web layout and keeps typed references to its root
 * FrameLayout, web view and progress bar. Both inflate calls go through bind, which looks up each
 * view by id and builds the binding only when both are found. Otherwise it throws, naming the
 * first missing id.
 */
package com.ixnerex.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.R;

/**
 * Holds the views of the fragment_bottom_sheet_web layout: the web view and the progress bar shown
 * while it loads.
 */
public final class FragmentBottomSheetWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentBottomSheetWebBinding(@NonNull FrameLayout rootView, @NonNull WebView webview,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.webview = webview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent so its layout params apply, but not attached here; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_web, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a FrameLayout.
      return new FragmentBottomSheetWebBinding((FrameLayout) rootView, webview, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
