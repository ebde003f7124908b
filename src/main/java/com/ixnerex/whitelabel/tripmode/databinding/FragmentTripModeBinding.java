package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh.SwipeRefreshContainer;

/**
 * Trip-mode home: a collapsing header (city, main actions, header sections, voucher status) over
 * the body's sections, inside pull-to-refresh.
 */
public final class FragmentTripModeBinding implements ViewBinding {
  /**
   * The root is the SwipeRefreshContainer itself, the same object that swipeToRefresh holds.
   */
  @NonNull
  private final SwipeRefreshContainer rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TripModeHomeHeaderBinding header;

  @NonNull
  public final RecyclerView mainActionContainer;

  @NonNull
  public final RecyclerView sectionsContainer;

  @NonNull
  public final RecyclerView sectionsHeaderContainer;

  @NonNull
  public final SwipeRefreshContainer swipeToRefresh;

  @NonNull
  public final ImageView toolBarIcon;

  @NonNull
  public final Toolbar toolBarLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TripModeVoucherStatusBinding voucherDetail;

  @NonNull
  public final View voucherDetailContainer;

  private FragmentTripModeBinding(@NonNull SwipeRefreshContainer rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TripModeHomeHeaderBinding header, @NonNull RecyclerView mainActionContainer,
      @NonNull RecyclerView sectionsContainer, @NonNull RecyclerView sectionsHeaderContainer,
      @NonNull SwipeRefreshContainer swipeToRefresh, @NonNull ImageView toolBarIcon,
      @NonNull Toolbar toolBarLayout, @NonNull TextView toolbarTitle,
      @NonNull TripModeVoucherStatusBinding voucherDetail, @NonNull View voucherDetailContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.sectionsContainer = sectionsContainer;
    this.sectionsHeaderContainer = sectionsHeaderContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.toolBarIcon = toolBarIcon;
    this.toolBarLayout = toolBarLayout;
    this.toolbarTitle = toolbarTitle;
    this.voucherDetail = voucherDetail;
    this.voucherDetailContainer = voucherDetailContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshContainer getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params from the XML are not applied; use the three-argument
   * overload when a parent exists.
   */
  @NonNull
  public static FragmentTripModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The view is inflated against the parent
   * without attaching, so it gets the parent's layout params, and then it is added.
   */
  @NonNull
  public static FragmentTripModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trip_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first required view that is missing, checked in the
   * order below. The header and voucher bindings throw in the same way for their own children.
   */
  @NonNull
  public static FragmentTripModeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The include's own children are checked here, so a missing header child fails inside this
      // call.
      TripModeHomeHeaderBinding headerBinding = TripModeHomeHeaderBinding.bind(header);

      id = R.id.mainActionContainer;
      RecyclerView mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = R.id.sectionsHeaderContainer;
      RecyclerView sectionsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsHeaderContainer == null) {
        break missingId;
      }

      // Not looked up: this is the root, so a root of any other type fails this cast with a
      // ClassCastException.
      SwipeRefreshContainer swipeToRefresh = (SwipeRefreshContainer) rootView;

      id = R.id.toolBarIcon;
      ImageView toolBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolBarIcon == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      Toolbar toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail;
      View voucherDetail = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetail == null) {
        break missingId;
      }
      TripModeVoucherStatusBinding voucherDetailBinding = TripModeVoucherStatusBinding.bind(voucherDetail);

      id = R.id.voucherDetailContainer;
      View voucherDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailContainer == null) {
        break missingId;
      }

      return new FragmentTripModeBinding((SwipeRefreshContainer) rootView, appBarLayout,
          collapsingToolbar, headerBinding, mainActionContainer, sectionsContainer,
          sectionsHeaderContainer, swipeToRefresh, toolBarIcon, toolBarLayout, toolbarTitle,
          voucherDetailBinding, voucherDetailContainer);
    }
    // id still holds the last ID set before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
