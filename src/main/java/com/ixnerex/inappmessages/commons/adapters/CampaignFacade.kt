/*
 * Connects the onboarding to the app: the campaigns come from the repository with the same
 * country, company, user, social id and language that InAppViewModel's load sends, each read at
 * call time, and a step's permission name becomes a request for the matching Android permission,
 * checked against the activity passed in.
 */
package com.ixnerex.inappmessages.commons.adapters

import android.Manifest
import android.app.Activity
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker

/**
 * What the campaign onboarding needs from the app: the user's campaigns and the permission
 * requests of its steps.
 */
class CampaignFacade(private val activity: Activity) {

    suspend fun fetchCampaigns(repository: InAppMessageRepository): List<Campaign> {
        val applicationServices = AbstractApplication.instance.applicationServices
        // A missing country code or in-app context is sent as an empty string, not null.
        return repository.fetchCampaigns(
            applicationServices.environment.countryCode.orEmpty(),
            applicationServices.brandConfig.companyID,
            applicationServices.upaId,
            InAppMessages.inAppContext?.socialId.orEmpty(),
            applicationServices.environment.language
        )
    }

    /**
     * The request for the step's permission, or null when the step asks for none or it is
     * already granted.
     */
    fun getPermissionRequest(onBoarding: OnBoarding): PermissionRequestModel? {
        // Only the notification and location permission names are known; for any other name the
        // function returns null at once.
        val (granted, androidPermissionName) = when (onBoarding.permission) {
            PermissionConstants.PERMISSION_NOTIFICATION ->
                NotificationPermissionChecker.isPermissionGranted(activity) to Manifest.permission.POST_NOTIFICATIONS
            PermissionConstants.PERMISSION_LOCATION ->
                LocationPermissionChecker.isPermissionGranted(activity) to Manifest.permission.ACCESS_COARSE_LOCATION
            else -> return null
        }
        return if (granted) {
            null
        } else {
            // Example: a location step whose action is null gives ACCESS_COARSE_LOCATION, with the
            // onboarding flow as both flow and referrer.
            PermissionRequestModel(
                androidPermissionName = androidPermissionName,
                permissionNameTracking = onBoarding.permission,
                flow = PermissionConstants.PERMISSION_FLOW_ON_BOARDING,
                referrer = onBoarding.getAction() ?: PermissionConstants.PERMISSION_FLOW_ON_BOARDING
            )
        }
    }
}
