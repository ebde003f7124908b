/*
 * Gets widget data from a repository, validates it, fills placeholders from the response timeline,
 * saves non-empty content to shared storage, queues image preloading and then asks the widget
 * provider to redraw. getInstance lazily builds one WidgetManager. It wires a
 * SharedPreferences-backed cache, a service and a refresh validator into WidgetRepositoryImpl.
 * updateWidget runs under a Mutex, so calls that overlap run one after another. getWidgetContent
 * may fall back from cached to forced data, using a retry counter kept in the companion and shared
 * by all calls.
 */
package com.ixnerex.whitelabel.widget.manager

import android.content.Context
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.ixnerex.whitelabel.widget.cache.WidgetCacheImpl
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.repository.WidgetRefreshValidator
import com.ixnerex.whitelabel.widget.repository.WidgetRepository
import com.ixnerex.whitelabel.widget.repository.WidgetRepositoryImpl
import com.ixnerex.whitelabel.widget.service.WidgetConfig
import com.ixnerex.whitelabel.widget.service.WidgetConfigImpl
import com.ixnerex.whitelabel.widget.service.WidgetServiceImpl
import com.ixnerex.whitelabel.widget.storage.WidgetSharedData
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import com.ixnerex.whitelabel.widget.utils.WidgetImagePreloaderWorker
import com.ixnerex.whitelabel.widget.validation.WidgetValidator
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WidgetManager(
    private val repository: WidgetRepository,
    private val widgetConfig: WidgetConfig = WidgetConfigImpl,
) {
    private val validator = WidgetValidator()
    /**
     * Covers the whole updateWidget body, so the save, preload and provider refresh of one call
     * finish before the next call starts.
     */
    private val mutex = Mutex()

    /**
     * The result is null when the repository returns nothing or validation yields no content.
     * Otherwise it is the content with its placeholders filled from that response's timeline.
     */
    private suspend fun getWidgetContent(forced: Boolean): WidgetDto? {
        return if (forced) {
            val response = repository.updatedData() ?: return null
            // validate can return null. WidgetDto(null) then carries null content, which makes the
            // next line return null.
            val widgetDto = validator.validate(response.widgets).let { WidgetDto(it?.content) }
            if (widgetDto.widgetContent == null) null else {
                PlaceHolderAdapter(response.timeline).replacePlaceHolders(widgetDto)
            }
        } else {
            val response = repository.getWidgetData() ?: return null
            val widget = validator.validate(response.widgets)
            val widgetDto = widget?.content?.let {
                PlaceHolderAdapter(response.timeline).replacePlaceHolders(
                    WidgetDto(it)
                )
            }

            if (widgetDto != null) {
                widgetDto
            } else {
                // Falls back once to freshly fetched data when the cached data has no valid widget.
                if (retries < WORK_AROUND_RETRIES) {
                    WidgetTracker.trackWorkaround()
                    // retries lives in the companion and is only incremented here. With
                    // WORK_AROUND_RETRIES = 1, the first miss moves it from 0 to 1 and fetches
                    // forced data. Every later miss in the process returns null.
                    retries++
                    getWidgetContent(true)
                } else {
                    null
                }
            }
        }
    }

    suspend fun updateWidget(context: Context, forced: Boolean = false, referrer: String? = null) {
        mutex.withLock {
            // Returning inside withLock still releases the mutex. When the widget is disabled,
            // nothing is tracked, saved or redrawn.
            if (!widgetConfig.isEnabled) {
                return
            }
            WidgetTracker.widgetManagerUpdate(referrer)
            val widgetDto = getWidgetContent(forced)

            // A null or empty result leaves the previously stored widget data in place. Images are
            // still preloaded and the provider is still refreshed below.
            if (widgetDto?.widgetContent?.entries?.isNotEmpty() == true) {
                WidgetSharedData.getInstance(context).saveWidgetDTO(widgetDto)
            }

            // We cache the images on work manager always.
            preloadImages(context)
            widgetDto?.let { WidgetTracker.updatingWidget(it) }
            DespegarWidgetProvider.startActionUpdateAppWidgets(context)
        }
    }

    /**
     * Reads getWidgetData again rather than reusing the forced response. It collects the imageList
     * entries of every content entry of every widget, and an empty list is still passed to the
     * worker.
     */
    private suspend fun preloadImages(context: Context) {
        val imageList = ArrayList<String>()
        val response = repository.getWidgetData()
        response?.widgets?.forEach { widgetDto ->
            widgetDto.content?.entries?.forEach { widgetsContentMap ->
                widgetsContentMap.value.imageList?.forEach { item -> imageList.add(item) }
            }
        }
        WidgetImagePreloaderWorker.doWork(context, imageList)
    }

    suspend fun wipeData() {
        repository.wipeData()
    }

    companion object {
        @Volatile
        private var instance: WidgetManager? = null

        private var retries = 0

        private const val WORK_AROUND_RETRIES = 1
        private const val WIDGET_SHARED_PREFERENCES = "widget_shared_preferences"

        fun getInstance(context: Context): WidgetManager {
            // The @Volatile read skips the lock once an instance exists. The second check inside
            // synchronized stops two threads from each building a manager.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val widgetService = WidgetServiceImpl()
                    // Using applicationContext keeps the long-lived singleton from holding the
                    // caller's context.
                    val widgetSharedPreferences = context.applicationContext.getSharedPreferences(
                        WIDGET_SHARED_PREFERENCES, Context.MODE_PRIVATE
                    )
                    val widgetCacheImpl = WidgetCacheImpl(widgetSharedPreferences)
                    val refreshValidator = WidgetRefreshValidator()
                    val widgetRepository = WidgetRepositoryImpl(
                        widgetCacheImpl,
                        widgetService,
                        refreshValidator
                    )
                    WidgetManager(
                        repository = widgetRepository
                    ).also { instance = it }
                }
            }
        }
    }
}
