/*
 * Draws widgets from one saved WidgetDto. onUpdate reads it once and picks small or medium content
 * for each widget by its minimum width. It sets texts and a tap intent at once, then loads the
 * first image of each widget on an IO coroutine while goAsync keeps the broadcast alive. onEnabled
 * schedules the workers off the main thread. The companion broadcasts redraws to every placed
 * widget.
 */
package com.ixnerex.whitelabel.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import coil.imageLoader
import coil.request.ImageRequest
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.widget.model.WidgetContent
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.scheduler.WidgetWorkRequest
import com.ixnerex.whitelabel.widget.storage.WidgetSharedData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The home-screen widget: draws the content saved in [WidgetSharedData] for each widget's size,
 * and schedules the widget updates when the first widget is placed.
 */
class DespegarWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val dto = WidgetSharedData.getInstance(context).getWidgetDTO()
        // Every widget is drawn first; only widgets whose content has an image yield a (widget id,
        // url) pair for the async step.
        val images = appWidgetIds.toList().mapNotNull { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId, dto)?.let { url -> appWidgetId to url }
        }
        if (images.isNotEmpty()) {
            val pendingResult: PendingResult? = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    images.forEach { (appWidgetId, url) -> loadImage(context, appWidgetManager, appWidgetId, url) }
                } finally {
                    // finish sits in finally, so the broadcast is released even when an image load
                    // throws.
                    pendingResult?.finish()
                }
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // A resize can cross the medium width threshold, so this one widget is redrawn for its new
        // size.
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onEnabled(context: Context) {
        val pendingResult: PendingResult? = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                WidgetWorkRequest.scheduleWorkers(context, WIDGET_ENABLED_TAG)
            } finally {
                pendingResult?.finish()
            }
        }
    }

    /**
     * Draws the texts and the tap action; returns the image still to load, if any.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, dto: WidgetDto?): String? {
        // A null dto or widgetContent leaves content null; the widget then gets only the bare
        // layout and a launch intent.
        val content = dto?.widgetContent?.let { contentForSize(it, appWidgetManager.getAppWidgetOptions(appWidgetId)) }
        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        content?.let {
            views.setTextViewText(R.id.widget_title, it.title)
            views.setTextViewText(R.id.widget_subtitle, it.subtitle)
        }
        // A deeplink becomes an ACTION_VIEW intent limited to this app's package. Without one, the
        // launch intent is used, and if that is null too, no tap action is set.
        val intent = content?.deeplink?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(context.packageName) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.let {
            views.setOnClickPendingIntent(
                R.id.widget_root,
                PendingIntent.getActivity(context, appWidgetId, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
        return content?.imageList?.firstOrNull()
    }

    private fun contentForSize(content: Map<String, WidgetContent>, options: Bundle?): WidgetContent? {
        // A missing bundle or key counts as 0. For example, minWidth 180 gives SMALL and 250 or
        // more gives MEDIUM; if that size has no entry, any stored entry is used.
        val minWidth = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
        val size = if (minWidth >= MEDIUM_MIN_WIDTH_DP) WidgetContent.MEDIUM else WidgetContent.SMALL
        return content[size] ?: content.values.firstOrNull()
    }

    /**
     * The image comes from the image loader's caches, filled beforehand by WidgetImagePreloaderWorker.
     */
    private suspend fun loadImage(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, url: String) {
        // allowHardware(false) asks for a software bitmap, since the result is handed to
        // RemoteViews.
        val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
        // A null or non-bitmap drawable returns early, leaving the widget without an image.
        val bitmap = (context.imageLoader.execute(request).drawable as? BitmapDrawable)?.bitmap ?: return
        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        views.setImageViewBitmap(R.id.widget_image, bitmap)
        // partiallyUpdateAppWidget merges only the image into the widget, keeping its texts and
        // tap action.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }

    companion object {
        private const val WIDGET_ENABLED_TAG = "WIDGET_ENABLED"
        private const val MEDIUM_MIN_WIDTH_DP = 250

        /**
         * Asks every placed widget to draw again from the saved content.
         */
        fun startActionUpdateAppWidgets(context: Context) {
            val intent = Intent(context, DespegarWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds(context))
            context.sendBroadcast(intent)
        }

        fun isThereAtLeastOneWidgetInstalled(context: Context): Boolean = appWidgetIds(context).isNotEmpty()

        private fun appWidgetIds(context: Context): IntArray =
            AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))
    }
}
