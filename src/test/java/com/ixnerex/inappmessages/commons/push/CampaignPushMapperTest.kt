package com.ixnerex.inappmessages.commons.push

import com.ixnerex.inappmessages.lifecycle.ConsumableValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CampaignPushMapperTest {

    @Test
    fun aPushPayloadIsMappedAndHandledOnce() {
        val campaign = CampaignPushMapper.getCampaignFromNotificationPush(
            """{"id":"p1","contentType":"STATIC","content":{"description":"Sale"}}"""
        )
        val handled = mutableListOf<String>()
        val push = ConsumableValue(campaign!!)
        repeat(2) { push.handle { handled += it.id } }
        assertEquals(listOf("p1"), handled)
        assertNull(CampaignPushMapper.getCampaignFromNotificationPush("not a campaign"))
    }
}
