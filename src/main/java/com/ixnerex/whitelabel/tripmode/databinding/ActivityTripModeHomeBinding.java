/*
 * Binds the trip mode home screen layout to twelve public fields, two of which are bindings for
 * nested layouts. inflate builds the tree without attaching it, optionally adds it to the parent,
 * then calls bind. bind checks each required view in a fixed order inside a labelled block. On the
 * first absent view it leaves the block and throws with that view's resource name. The root must
 * be a SwipeRefreshContainer, and it also fills the swipeToRefresh field.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh.SwipeRefreshContainer;
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView;
import com.ixnerex.whitelabel.uicommon.component.mainaction.MainActionContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityTripModeHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshContainer rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Binding for the included header layout rather than a plain view; the header's own children are
   * reached through this object.
   */
  @NonNull
  public final TripModeHomeHeaderBinding header;

  @NonNull
  public final MainActionContainer mainActionContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final DespegarCustomContainerView sectionsContainer;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by a lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final SwipeRefreshContainer swipeToRefresh;

  @NonNull
  public final ImageView toolBarIcon;

  @NonNull
  public final Toolbar toolBarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Binding for the layout included under the voucher_detail ID; the field name is camel case
   * while the resource ID keeps the underscore.
   */
  @NonNull
  public final TripModeVoucherStatusBinding voucherDetail;

  private ActivityTripModeHomeBinding(@NonNull SwipeRefreshContainer rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull TripModeHomeHeaderBinding header,
      @NonNull MainActionContainer mainActionContainer, @NonNull NestedScrollView nestedScrollView,
      @NonNull DespegarCustomContainerView sectionsContainer,
      @NonNull SwipeRefreshContainer swipeToRefresh, @NonNull ImageView toolBarIcon,
      @NonNull Toolbar toolBarLayout, @NonNull TextView toolbarTitle,
      @NonNull TripModeVoucherStatusBinding voucherDetail) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.nestedScrollView = nestedScrollView;
    this.sectionsContainer = sectionsContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.toolBarIcon = toolBarIcon;
    this.toolBarLayout = toolBarLayout;
    this.toolbarTitle = toolbarTitle;
    this.voucherDetail = voucherDetail;
  }

  @Override
  @NonNull
  public SwipeRefreshContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripModeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripModeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent shape the root's layout parameters.
    // Attachment happens below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_trip_mode_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripModeHomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // Each lookup stores its ID before searching, so after a break, id holds the view that was
    // absent. The label and the missingId string below do not clash, since Java keeps labels in
    // their own namespace.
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

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header;
      // The include's root is fetched as a plain View and only then handed to the header binding.
      // An absent include is therefore reported here under the header ID before the nested binding
      // is attempted.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      TripModeHomeHeaderBinding headerBinding = TripModeHomeHeaderBinding.bind(header);

      id = R.id.mainActionContainer;
      MainActionContainer mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      DespegarCustomContainerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      // No lookup: the root itself is this view. The cast throws ClassCastException if the layout
      // root is some other type, before the remaining lookups run.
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

      // Because checks run in this order, a layout missing both toolbarTitle and voucher_detail
      // reports only toolbarTitle.
      id = R.id.voucher_detail;
      View voucherDetail = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetail == null) {
        break missingId;
      }
      TripModeVoucherStatusBinding voucherDetailBinding = TripModeVoucherStatusBinding.bind(voucherDetail);

      // The root is cast a second time for the rootView field; both casts yield the same object as
      // swipeToRefresh.
      return new ActivityTripModeHomeBinding((SwipeRefreshContainer) rootView, appBarLayout,
          collapsingToolbar, coordinator, headerBinding, mainActionContainer, nestedScrollView,
          sectionsContainer, swipeToRefresh, toolBarIcon, toolBarLayout, toolbarTitle,
          voucherDetailBinding);
    }
    // Reached only through a break. getResourceName turns the stored int ID into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
