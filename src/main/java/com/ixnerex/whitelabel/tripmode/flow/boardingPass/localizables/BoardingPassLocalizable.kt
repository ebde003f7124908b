/*
 * Turns boarding-pass text keys into display strings through the application's string resolver,
 * filling the {0} and {1} placeholders where a text needs numbers or a date. The resolver is
 * fetched once, when the object is first used, so the application instance must exist by then.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.localizables

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BoardingPassLocalizable {
    private const val PASSENGER_QUANTITY = "KEY_BOARDING_PASS_PASSENGER_QUANTITY"
    private const val TITLE_KEY = "KEY_BOARDING_PASS_NAME_PLURAL"
    private const val KEEP_UPDATED = "KEY_BOARDING_PASS_KEEP_UPDATED"
    private const val LAST_UPDATED_KEY = "KEY_BOARDING_PASS_LAST_UPDATE_DAY_HOUR"
    private const val CONNECT_TO_UPDATE = "KEY_BOARDING_PASS_CONNECT_TO_UPDATE"

    private val stringResourcesResolver =
        AbstractApplication.getInstance().applicationServices.stringResourcesResolver

    fun getBoardingPassQuantityLocalizable(currentPosition: Int, total: Int): String {
        val resolvedValue = stringResourcesResolver.resolveLocale(PASSENGER_QUANTITY)
        // {0} is replaced first, then {1}; for position 2 of 3, {0} becomes 2 and {1} becomes 3.
        return resolvedValue.replace("{0}", "$currentPosition").replace("{1}", "$total")
    }

    fun getBoardingPassTitle(): String {
        return stringResourcesResolver.resolveLocale(TITLE_KEY)
    }

    fun getBoardingPassSubtitle(): String {
        return stringResourcesResolver.resolveLocale(KEEP_UPDATED)
    }

    fun getLastUpdateLocalizable(date: Date): String {
        val nowFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
        val nowText: String = nowFormat.format(date)
        // Splitting at the single comma gives the dd.MM.yyyy part as first and the HH:mm part as
        // last, which keeps its leading space.
        val split = nowText.split(",")
        return stringResourcesResolver.resolveLocale(LAST_UPDATED_KEY)
            .replace("{0}", split.first())
            .replace("{1}", split.last())
    }

    fun getBoardingPassConnectionErrorText(): String {
        return stringResourcesResolver.resolveLocale(CONNECT_TO_UPDATE)
    }
}
