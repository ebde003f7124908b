package com.ixnerex.whitelabel.tripmode.flow

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/** The trip-mode home: the collapsing header and the server-driven body, with the trip it shows. */
data class TmHomeDto(
    val header: TmHeader? = null,
    @SerializedName("home_view")
    val homeView: TmHomeView? = null,
    @SerializedName("trip_id")
    val tripId: String? = null,
    val timeline: TripModeTimelineModel? = null,
    val cities: List<TripModeCity>? = null,
    /** The screens that its "bottomsheet" actions open, by name. */
    val screens: List<DespegarScreen>? = null,
    /** Voucher PDFs kept on the device for the trip. */
    val vouchers: List<String>? = null
)

/**
 * Every field has a default, so a key missing from the JSON stays null.
 */
data class TmHeader(
    @SerializedName("img_background")
    val imgBackground: String? = null,
    val title: String? = null,
    @SerializedName("city_name")
    val cityName: String? = null,
    val buttons: List<TmHeaderButton>? = null,
    @SerializedName("main_actions")
    val mainActions: List<DespegarComponent>? = null,
    @SerializedName("sections_header")
    val sectionsHeader: List<DespegarSection>? = null,
    @SerializedName("nav_title")
    val navTitle: String? = null,
    @SerializedName("status_voucher_title")
    val statusVoucherTitle: String? = null,
    @SerializedName("status_voucher_update")
    val statusVoucherUpdate: String? = null,
    @SerializedName("status_voucher_driver")
    val statusVoucherDriverModel: TmDriverModel? = null
)

/**
 * A header button: its label and the actions it runs.
 */
data class TmHeaderButton(val text: String? = null, val actions: List<Action>? = null)

/**
 * The voucher status driver: an image, a text and a type.
 */
data class TmDriverModel(val img: String? = null, val text: String? = null, val type: String? = null)

/**
 * The server-driven body: the sections in order and the actions that come with them.
 */
data class TmHomeView(val sections: List<DespegarSection>? = null, val actions: List<Action>? = null)
