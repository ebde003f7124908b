/*
 * Checks widget rules with hand-made inputs and fakes, without starting the app: the midnight
 * refresh delay, filling placeholders from a dated timeline, picking the widget to show, and
 * whether the repository reuses cached data or fetches again. Dates are built relative to the
 * current day, so the tests hold on whatever day they run. The repository tests pair an in-memory
 * cache with a service that counts its calls, so each test can see whether a fetch happened and
 * what was saved.
 */
package com.ixnerex.whitelabel.widget

import com.ixnerex.whitelabel.widget.cache.WidgetCache
import com.ixnerex.whitelabel.widget.cache.WidgetCacheData
import com.ixnerex.whitelabel.widget.manager.PlaceHolderAdapter
import com.ixnerex.whitelabel.widget.model.WidgetContent
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.model.WidgetItem
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.model.WidgetTimelineItem
import com.ixnerex.whitelabel.widget.repository.WidgetRefreshValidator
import com.ixnerex.whitelabel.widget.repository.WidgetRepositoryImpl
import com.ixnerex.whitelabel.widget.scheduler.SchedulerTimer
import com.ixnerex.whitelabel.widget.service.WidgetService
import com.ixnerex.whitelabel.widget.validation.WidgetValidator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The widget's rules that run without the app's core: midnight delay, placeholders, pick, fetch or reuse. */
class WidgetRulesTest {

    /**
     * Formats today plus offset days as yyyy-MM-dd. Locale.US keeps the digits ASCII whatever the
     * device locale, so day(0) is the key the adapter has to treat as today.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /**
     * The subtitle is always the {{city}} placeholder. The title may be null, which the validator
     * test uses to make an untitled size.
     */
    private fun content(title: String?) = WidgetContent(title, "{{city}}", listOf("https://img.example/1.png"), null)

    @Test fun midnightDelayEndsAtTwoPastMidnightTomorrow() {
        val now = System.currentTimeMillis()
        val delay = SchedulerTimer.calculateInitialDelayForMidnight()
        val target = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 2)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // The delay is in whole minutes, so it may stop short of 00:02 tomorrow by up to a minute
        // but never go past it. At 23:58:30, a delay of 3 minutes leaves 30 s.
        val left = target - (now + TimeUnit.MINUTES.toMillis(delay))
        assertTrue("$left ms left after the delay", left in 0..TimeUnit.MINUTES.toMillis(1))
    }

    @Test fun placeholdersTakeTheValuesInForceToday() {
        val timeline = listOf(
            WidgetTimelineItem(day(-1), mapOf("days" to "3", "city" to "Rio")),
            WidgetTimelineItem(day(0), mapOf("days" to "2", "city" to "Rio")),
            WidgetTimelineItem(day(1), mapOf("days" to "1", "city" to "Rio"))
        )
        // The timeline holds yesterday's 3, today's 2 and tomorrow's 1. Only today's entry fills
        // {{days}}, and the same entry also fills {{city}} in the subtitle.
        val dto = PlaceHolderAdapter(timeline).replacePlaceHolders(WidgetDto(mapOf(WidgetContent.SMALL to content("{{days}} days to go"))))
        assertEquals("2 days to go", dto!!.widgetContent!![WidgetContent.SMALL]!!.title)
        assertEquals("Rio", dto.widgetContent!![WidgetContent.SMALL]!!.subtitle)
    }

    @Test fun aPlaceholderWithoutValueTodayGivesNoContent() {
        val timeline = listOf(WidgetTimelineItem(day(1), mapOf("days" to "1", "city" to "Rio")))
        // Only tomorrow has values, so nothing can fill {{days}} today, and the whole result is
        // null.
        assertNull(PlaceHolderAdapter(timeline).replacePlaceHolders(WidgetDto(mapOf(WidgetContent.SMALL to content("{{days}}")))))
    }

    @Test fun theFirstWidgetWithEveryTitleIsShown() {
        val untitled = WidgetItem("a", mapOf(WidgetContent.SMALL to content("x"), WidgetContent.MEDIUM to content(null)))
        val titled = WidgetItem("b", mapOf(WidgetContent.SMALL to content("y")))
        // "empty" has no sizes and is not taken, and "a" has an untitled MEDIUM, so "b" is picked.
        // assertSame needs the very instance, not an equal copy.
        assertSame(titled, WidgetValidator().validate(listOf(WidgetItem("empty", emptyMap()), untitled, titled)))
    }

    /**
     * Saving keeps the response with the date's millis, and a null date gives a null time. A null
     * response throws here through !!.
     */
    private class MemoryCache(var data: WidgetCacheData?) : WidgetCache {
        override suspend fun getWidgetData() = data
        override suspend fun saveWidgetResponse(data: WidgetResponse?, date: Date?) { this.data = WidgetCacheData(data!!, date?.time) }
        override fun deleteData() { data = null }
    }

    @Test fun storedDataIsReusedForTwelveHoursThenFetchedAgain() = runBlocking {
        val stored = WidgetResponse(listOf(WidgetItem("old", null)), null)
        val fetched = WidgetResponse(listOf(WidgetItem("new", null)), null)
        var calls = 0
        // Counts its calls so the test can tell a reuse from a fetch.
        val service = object : WidgetService {
            override suspend fun getWidgetResponse(): WidgetResponse? { calls++; return fetched }
        }
        // Data 11 hours old is still fresh: it comes back as stored and the service is not called.
        val cache = MemoryCache(WidgetCacheData(stored, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(11)))
        val repository = WidgetRepositoryImpl(cache, service, WidgetRefreshValidator())
        assertSame(stored, repository.getWidgetData())
        assertEquals(0, calls)

        // At 12 hours the same data is stale. The service is called once, and its response is
        // returned and saved over the old one.
        cache.data = WidgetCacheData(stored, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12))
        assertSame(fetched, repository.getWidgetData())
        assertEquals(1, calls)
        assertSame(fetched, cache.data!!.response)
    }

    @Test fun aFailedRefreshKeepsTheStaleData() = runBlocking {
        val stored = WidgetResponse(listOf(WidgetItem("old", null)), null)
        val service = object : WidgetService { override suspend fun getWidgetResponse(): WidgetResponse? = null }
        // Here there is no stored date and the service answers null. The stored response is still
        // returned, and updatedData() gives null for the failed fetch.
        val repository = WidgetRepositoryImpl(MemoryCache(WidgetCacheData(stored, null)), service, WidgetRefreshValidator())
        assertSame(stored, repository.getWidgetData())
        assertNull(repository.updatedData())
    }
}
