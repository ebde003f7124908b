/*
 * Checks that ApiCallCommand routes "api_call" values to the resolver whose canResolver accepts
 * the first "|"-separated part, passing the rest as screen name and endpoint and reporting each
 * answer to the listener. The Unconfined dispatcher runs each call right away, so answers are in
 * place once execute returns. Of the four actions, exactly two must be answered, the first with
 * screen "home_reels" and endpoint "/v1/reels".
 */
package com.ixnerex.whitelabel.uicommon

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiCallCommandTest {
    /**
     * Records the screen name and endpoint the resolver received, so the test can check how the
     * value was split.
     */
    class Answer(val screen: String, val endpoint: String?) : ApiResponseContent()

    /**
     * Accepts only the "reels" name, so the "near" action finds no resolver.
     */
    private val resolver = object : ApiCallResolver {
        override val apiCallIdentifyName = "reels"
        override suspend fun execute(screenName: String, endpoint: String?) = Answer(screenName, endpoint)
        override fun canResolver(apiName: String) = apiName == apiCallIdentifyName
    }

    @Test
    fun apiCallAnswersThroughItsListener() {
        val answers = mutableListOf<Answer>()
        val listener = object : ApiCallResponseListener {
            override fun onResponse(response: ApiResponseContent) {
                answers += response as Answer
            }
        }
        val command = ApiCallCommand(CoroutineScope(Dispatchers.Unconfined), setOf(resolver), listener)

        command.execute(Action("api_call", "reels|home_reels|/v1/reels"))
        command.execute(Action("api_call", "near|home|/v1/near"))
        command.execute(Action("api_call", "reels"))
        command.execute(Action("api_call", "reels|home|reels"))

        assertEquals(2, answers.size)
        assertEquals("home_reels", answers[0].screen)
        assertEquals("/v1/reels", answers[0].endpoint)
    }
}
