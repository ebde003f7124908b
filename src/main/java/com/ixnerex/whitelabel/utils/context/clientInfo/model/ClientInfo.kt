package com.ixnerex.whitelabel.utils.context.clientInfo.model

import com.ixnerex.whitelabel.commons.serialization.GsonParser

/** The device and app description sent as X-ClientInfo; toString gives it as JSON. */
data class ClientInfo(
    val deviceCategory: String,
    val deviceProducer: String,
    val deviceModel: String,
    val osVersion: String,
    val apiLevel: String,
    val appVersion: String,
    val appCode: String,
    val carrier: String?,
    val mcc: String?,
    val mnc: String?
) {
    override fun toString(): String = GsonParser.gson.toJson(this)
}
