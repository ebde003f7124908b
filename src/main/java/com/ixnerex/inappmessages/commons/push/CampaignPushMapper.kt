package com.ixnerex.inappmessages.commons.push

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ixnerex.inappmessages.domain.model.Campaign

/**
 * A push payload carries a campaign as JSON, with its content.
 */
object CampaignPushMapper {

    private val gson = Gson()

    /**
     * Null when the payload is not a campaign or has no content to show.
     */
    fun getCampaignFromNotificationPush(content: String): Campaign? = try {
        // Gson returns null for an empty payload, and takeIf drops a campaign without content.
        // Malformed JSON throws a JsonSyntaxException, which is a JsonParseException.
        gson.fromJson(content, Campaign::class.java)?.takeIf { it.content != null }
    } catch (e: JsonParseException) {
        null
    }
}
