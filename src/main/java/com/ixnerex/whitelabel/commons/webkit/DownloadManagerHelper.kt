/*
 * Turns a DownloadManagerHelperRequest into a system DownloadManager request.
 * enqueueDownloadRequest either enqueues at once or defers to the confirmation dialog, whose
 * callback enqueues later. enqueue names the file from the URL, content disposition and MIME type,
 * copies the headers, calls the start callback, then hands the request to DownloadManager. When
 * the request has a listener, a broadcast receiver waits for the completion broadcast of that id,
 * queries the download's status, and reports success with the file's URI or an error with the
 * status.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.ui.dialogs.ConfirmDownloadDialogFragment
import com.ixnerex.whitelabel.utils.broadcastRegister.BroadcastRegister

/**
 * Downloads files with the system DownloadManager into the app's Downloads folder. With a
 * confirmation title or message the user confirms first (then no id is returned); the listener
 * hears the outcome while the activity is started.
 */
class DownloadManagerHelper(private val activity: FragmentActivity) {

    interface DownloadListener {
        fun onError(downloadId: Long, errorStatus: Int)
        fun onSuccess(uri: Uri, downloadId: Long)
    }

    private val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    fun enqueueDownloadRequest(request: DownloadManagerHelperRequest): Long? {
        // The dialog is skipped only when both title and message are null; either one alone shows
        // it.
        if (request.confirmDownloadDialogTitle == null && request.confirmDownloadDialogMessage == null) {
            return enqueue(request)
        }
        ConfirmDownloadDialogFragment.showDialog(
            activity,
            request.url,
            object : ConfirmDownloadDialogFragment.OnStartDownloadListener {
                override fun onStartDownload(dialog: ConfirmDownloadDialogFragment, downloadUrl: String) {
                    enqueue(request)
                }
            },
            request.confirmDownloadDialogTitle,
            request.confirmDownloadDialogMessage
        )
        // No id is available here, because the download starts only when the user confirms, and
        // the callback discards the id that enqueue returns.
        return null
    }

    private fun enqueue(request: DownloadManagerHelperRequest): Long {
        // The same name is used for the notification title and for the file in the app-specific
        // external Downloads folder.
        val fileName = URLUtil.guessFileName(request.url, request.contentDisposition, request.mimeType)
        val downloadRequest = DownloadManager.Request(Uri.parse(request.url))
            .setTitle(fileName)
            .setMimeType(request.mimeType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName)
        request.headers.forEach { (name, value) -> downloadRequest.addRequestHeader(name, value) }
        // The start callback runs before the request is handed to DownloadManager.
        request.onStartDownloadListener?.invoke()
        val downloadId = downloadManager.enqueue(downloadRequest)
        request.downloadListener?.let { listenForCompletion(downloadId, it) }
        return downloadId
    }

    private fun listenForCompletion(downloadId: Long, listener: DownloadListener) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The completion broadcast is sent for every download, so broadcasts for other ids
                // are ignored; a missing extra reads as -1 and is ignored too.
                if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
                // A download the query no longer finds counts as STATUS_FAILED.
                downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
                    val status = if (cursor.moveToFirst()) {
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    } else DownloadManager.STATUS_FAILED
                    val uri = downloadManager.getUriForDownloadedFile(downloadId)
                    // Success needs both a successful status and a URI. Otherwise onError gets the
                    // status, which can still be STATUS_SUCCESSFUL when no URI was returned.
                    if (status == DownloadManager.STATUS_SUCCESSFUL && uri != null) {
                        listener.onSuccess(uri, downloadId)
                    } else {
                        listener.onError(downloadId, status)
                    }
                }
            }
        }
        // The receiver and a filter for the completion action go to BroadcastRegister, which is
        // added as an observer of the activity's lifecycle.
        activity.lifecycle.addObserver(
            BroadcastRegister(activity, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        )
    }
}
