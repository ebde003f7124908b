/*
 * Keeps a stored Derbia status current by fetching it from the remote service when none is stored
 * or when the validator says a refresh is due. updateDerbiaStatus reads the company ID and country
 * code from the application services and checks storage before any fetch. The fetch goes through
 * ResponseWrapper.safeApiCall, and a successful result with data is saved to storage and handed to
 * the badge trigger coordinator. Failed statuses and exceptions are recorded as breadcrumbs and
 * are not rethrown.
 */
package com.ixnerex.whitelabel.services.derbia.repository

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.home.badges.trigger.BadgeTriggerCoordinator
import com.ixnerex.whitelabel.services.derbia.service.DerbiaService
import com.ixnerex.whitelabel.services.derbia.storage.DerbiaStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class DerbiaRepositoryImpl(
    private val service: DerbiaService,
    private val storage: DerbiaStorage,
    private val validator: DerbiaHourRefreshValidator,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : DerbiaRepository {

    /**
     * Reads the cached status only and makes no network call.
     */
    override fun getDerbiaStatus(): DerbiaStatus? {
        return storage.getDerbiaStatus()
    }

    override suspend fun updateDerbiaStatus(): Unit = withContext(coroutineContext) {
        val applicationServices = AbstractApplication.getInstance().applicationServices
        val companyId = applicationServices.brandConfig.companyID
        val countryCode = applicationServices.environment.countryCode

        // Without a country code no request is made, and the skip is only logged as a breadcrumb,
        // so callers see no error.
        if (countryCode != null) {
            val derbiaStatus = storage.getDerbiaStatus()
            if (derbiaStatus == null) {
                getDerbiaStatusFromService(countryCode, companyId)
            } else {
                // A stored status is fetched again only when the validator judges its derbiaDate
                // due, so otherwise the cached value stays.
                if (validator.isTimeToRefresh(derbiaStatus.derbiaDate)) {
                    getDerbiaStatusFromService(countryCode, companyId)
                }
            }
        } else {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                BREADCRUMB_NAME, mapOf(ERROR_KEY to COUNTRY_CODE_ERROR_MSG)
            )
        }
    }

    /**
     * Saves the trip status through its own storage call, leaving the cached DerbiaStatus
     * unchanged and calling no service.
     */
    override fun forceDerbiaStatus(derbiaTripStatus: String) {
        storage.saveForcedDerbiaTripStatus(derbiaTripStatus)
    }

    private suspend fun getDerbiaStatusFromService(countryCode: String, companyId: String) = withContext(coroutineContext) {
        try {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                BREADCRUMB_NAME, mapOf("message" to "getDerbiaStatusFromService :: INIT")
            )
            val response: Result<DerbiaStatus> = ResponseWrapper.safeApiCall(
                service.getDerbiaStatus(companyId, countryCode)
            )

            // Only the exact status "SUCCESS" counts as success, and any other value is logged
            // along with the token creation date.
            if (response.status == "SUCCESS") {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                    BREADCRUMB_NAME, mapOf("message" to "getDerbiaStatusFromService :: Success")
                )
                // A success with null data saves nothing, so the previously stored status stays in
                // place.
                response.data?.let { derbiaStatus ->
                    storage.saveDerbiaStatus(derbiaStatus)
                    BadgeTriggerCoordinator.getInstance().updateDerbiaStatus(derbiaStatus)
                }
            } else {
                // This is null when there is no user session, and it is logged as it is.
                val accessTokenCreationDate = AuthApi.get().userSessionApi.userSession?.accessTokenCreationDate
                AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                    BREADCRUMB_NAME, mapOf(
                        ERROR_KEY to BREADCRUMB_MESSAGE,
                        STATUS_CODE_KEY to response.status,
                        ACCESS_TOKEN_CREATION_DATE_KEY to accessTokenCreationDate
                    )
                )
            }
        } catch (e: Exception) {
            // Exceptions are logged and then swallowed, so updateDerbiaStatus returns normally
            // even when the request fails.
            AbstractApplication.getInstance().applicationServices.exceptionTracker.run {
                trackBreadcrumb(BREADCRUMB_NAME, mapOf(ERROR_KEY to BREADCRUMB_MESSAGE + e.message))
                logHandledException(e)
            }
        }
    }

    companion object {
        const val BREADCRUMB_NAME = "DERBIA_REQUEST"
        private const val BREADCRUMB_MESSAGE = "Request to Derbia failed, error status: "
        private const val COUNTRY_CODE_ERROR_MSG = "CountryCode Required to get derbia status"
        private const val STATUS_CODE_KEY = "StatusCode"
        private const val ACCESS_TOKEN_CREATION_DATE_KEY = "accessTokenCreationDate"
        private const val ERROR_KEY = "ErrorMessage"
    }
}
