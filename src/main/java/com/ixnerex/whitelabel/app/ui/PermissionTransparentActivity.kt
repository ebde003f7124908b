/*
 * Turns a permission link into a single runtime request and reports the answer. onCreate maps the
 * link's last path segment to an Android permission and gives a PermissionRequestModel to
 * PermissionRequester. The requester calls back onPermissionResult, which tracks the answer,
 * publishes it and finishes. When the referrer extra is absent, the web-view flow name is used in
 * its place.
 */
package com.ixnerex.whitelabel.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestResult
import com.ixnerex.whitelabel.commons.permissions.PermissionRequester
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

/**
 * Asks for the runtime permission that a permission link names in its last path segment
 * ("location" or "notification"), tracks the answer with the link's referrer, publishes it on the
 * PERMISSION topic as the campaign onboarding does, and closes; an unknown name closes at once.
 */
class PermissionTransparentActivity : AppCompatActivity(), PermissionRequestResult {

    /**
     * Built when the activity is constructed, before onCreate, and registered with this activity
     * as its result callback; onPermissionResult is reached only through that registration.
     */
    private val permissionRequester = PermissionRequester(this).also { it.setPermissionRequestResult(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing data URI or path segment gives an empty name, which matches neither constant
        // and so closes the screen.
        val name = intent.data?.lastPathSegment.orEmpty()
        // For example, a link ending in /location asks for ACCESS_COARSE_LOCATION, and one ending
        // in /notification asks for POST_NOTIFICATIONS.
        val androidPermissionName = when (name) {
            PermissionConstants.PERMISSION_LOCATION -> Manifest.permission.ACCESS_COARSE_LOCATION
            PermissionConstants.PERMISSION_NOTIFICATION -> Manifest.permission.POST_NOTIFICATIONS
            else -> return finish()
        }
        permissionRequester.launchRequest(
            PermissionRequestModel(
                androidPermissionName = androidPermissionName,
                permissionNameTracking = name,
                flow = PermissionConstants.PERMISSION_FLOW_WEB_VIEW,
                referrer = intent.getStringExtra(EXTRA_REFERRER) ?: PermissionConstants.PERMISSION_FLOW_WEB_VIEW
            )
        )
    }

    override fun onPermissionResult(permission: PermissionRequestModel, granted: Boolean) {
        // The flow, the referrer and the tracked permission name all come from the request model
        // built in onCreate; granted selects the authorized or the rejected status value.
        PermissionTracker.logEvent(
            action = MobileInteractionsTracker.Action.CLICK,
            viewName = permission.getFlow(),
            destination = permission.getReferrer(),
            customDimensions = mapOf(
                PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_TYPE to permission.permissionNameTracking,
                PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS to if (granted) {
                    PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED
                } else {
                    PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED
                }
            )
        )
        // The event name is the Android permission name, so subscribers can tell which permission
        // was answered; granted is not part of this event.
        AbstractApplication.instance.applicationServices.eventBus.publish(
            Event(topicName = "PERMISSION", eventName = permission.getAndroidPermissionName())
        )
        // The activity closes only after the answer has been both tracked and published.
        finish()
    }

    companion object {
        private const val EXTRA_REFERRER = "com.ixnerex.whitelabel.permission.REFERRER"

        /**
         * The URI becomes the intent data from which onCreate reads the last path segment.
         */
        fun getIntent(context: Context, uri: Uri, referrer: String): Intent =
            Intent(context, PermissionTransparentActivity::class.java).setData(uri).putExtra(EXTRA_REFERRER, referrer)
    }
}
