/*
 * Classifies the current user by testing whether the trip status in the last stored DerbiaStatus
 * matches, ignoring case, any entry of one list in the remote config object under AND_USERS_TYPES.
 * Every isUser method runs the same scan against a different list, so one status may satisfy
 * several categories. The status is fetched through the application's user environment on each
 * comparison.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object DerbiaUsersTypes {
    private const val AND_USERS_TYPES = "AND_USERS_TYPES"
    /**
     * Read once when the object is initialized; if remote config yields null here, every check
     * returns false.
     */
    private var usersTypesModel = RemoteConfig.getObject(AND_USERS_TYPES, DerbiaUsersTypesModel::class.java)

    /**
     * Re-read on each call, so a status saved after initialization is seen; a null result makes
     * every comparison fail.
     */
    private fun getModel(): DerbiaStatus? {
        return AbstractApplication.instance.applicationServices.userEnvironment.readLastUserDerbiaStatus()
    }

    /**
     * The elvis branch fires only when the model or its list is null, because forEach yields Unit.
     * For a list ["A", "b"] and status "B", the scan returns true; an empty list falls through to
     * false.
     */
    fun isUserInTrip(): Boolean {
        usersTypesModel?.inTrip?.forEach { tripStatus ->
            if (tripStatus.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    /**
     * Identical scan against the preTrip list.
     */
    fun isUserPreTrip(): Boolean {
        usersTypesModel?.preTrip?.forEach { tripStatus ->
            if (tripStatus.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserBuyer(): Boolean {
        usersTypesModel?.buyer?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserPostPurchase(): Boolean {
        usersTypesModel?.postPurchase?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserMyTripsAwareness(): Boolean {
        usersTypesModel?.myTripsAwareness?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserOnBoardingBuyer(): Boolean {
        usersTypesModel?.onboardingBuyer?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserOnBoardingNonBuyer(): Boolean {
        usersTypesModel?.onboardingNonBuyer?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserOnBoardingAfterSale(): Boolean {
        usersTypesModel?.onboardingAfterSale?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }

    fun isUserOnBoardingDefault(): Boolean {
        usersTypesModel?.onboardingDefault?.forEach { statusTrip ->
            if (statusTrip.equals(getModel()?.tripStatus, ignoreCase = true)) return true
        } ?: return false
        return false
    }
}
