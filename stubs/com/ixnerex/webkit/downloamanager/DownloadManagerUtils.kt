// Stand-in for the webkit library's download hook (com.ixnerex.webkit.downloamanager.DownloadManagerUtils;
// the package is spelled so), which no registry serves; the members the app's
// config/webkit/WebKitDownloadManagerUtils implements.
package com.ixnerex.webkit.downloamanager

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface DownloadManagerUtils {
    fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        customHeaders: Map<String, String>?,
        confirmDownloadTitle: String?,
        confirmDownloadMessage: String?,
        downloadListener: DownloadListener?
    ): Long?

    fun downloadPdf(activity: FragmentActivity, data: String?)

    interface DownloadListener {
        fun onError(downloadId: Long, errorStatus: Int)
        fun onSuccess(uri: Uri, downloadId: Long)
    }
}
