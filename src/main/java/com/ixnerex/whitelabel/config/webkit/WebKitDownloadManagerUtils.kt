/*
 * Implements webkit's download hooks. enqueueDownloadRequest hands a URL to DownloadManagerHelper,
 * and downloadPdf saves base64 PDF data and opens it in PdfViewerActivity. Download start, error
 * and success are each recorded as a breadcrumb on the application's exception tracker, tagged
 * with the URL. For error and success, the caller's listener, if any, is notified after the
 * breadcrumb.
 */
package com.ixnerex.whitelabel.config.webkit

import android.net.Uri
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelper
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelperRequest

class WebKitDownloadManagerUtils(private val fileManager: FileManager) :
        DownloadManagerUtils {

    override fun enqueueDownloadRequest(
            activity: FragmentActivity,
            downloadUri: String,
            contentDisposition: String?,
            mimeType: String?,
            customHeaders: Map<String, String>?,
            confirmDownloadTitle: String?,
            confirmDownloadMessage: String?,
            downloadListener: DownloadManagerUtils.DownloadListener?
    ): Long? {
        // Sets up one request with disposition, MIME type, dialog texts, headers and listeners.
        // The return inside the nested blocks exits the method with the id the helper gives back.
        DownloadManagerHelper(activity).let { downloader ->
            DownloadManagerHelperRequest(downloadUri).also { request ->
                request.setContentDisposition(contentDisposition)
                        .setMimeType(mimeType)
                        .setConfirmDownloadDialogTitle(confirmDownloadTitle)
                        .setConfirmDownloadDialogMessage(confirmDownloadMessage)

                // Each custom header is added to the request; null headers add none.
                customHeaders?.let {
                    it.forEach { entry ->
                        request.addHeader(entry.key, entry.value)
                    }
                }
                request.setDownloadListener(object : DownloadManagerHelper.DownloadListener {
                    override fun onError(downloadId: Long, errorStatus: Int) {
                        // The status becomes part of the breadcrumb name, so status 404 gives
                        // "WEBVIEW_DOWNLOAD_ERROR_404"; the same status is then passed to the
                        // caller.
                        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                                name = "WEBVIEW_DOWNLOAD_ERROR_$errorStatus",
                                attributes = getNewRelicAttributesToTrack(downloadUri)
                        )
                        downloadListener?.onError(downloadId, errorStatus)
                    }

                    override fun onSuccess(uri: Uri, downloadId: Long) {
                        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                                name = "WEBVIEW_DOWNLOAD_SUCCESS",
                                attributes = getNewRelicAttributesToTrack(downloadUri)
                        )
                        downloadListener?.onSuccess(uri, downloadId)
                    }
                })

                // Start is only tracked; the caller's listener has no start callback here.
                request.setOnStartDownloadListener {
                    AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                            name = "WEBVIEW_DOWNLOAD_STARTING",
                            attributes = getNewRelicAttributesToTrack(downloadUri)
                    )
                }

                return downloader.enqueueDownloadRequest(request)
            }
        }
    }

    /**
     * Breadcrumb attributes hold only the download URL, under the key "url".
     */
    private fun getNewRelicAttributesToTrack(uri: String) = hashMapOf<String, Any>("url" to uri)

    /**
     * Does nothing when data is null.
     */
    override fun downloadPdf(activity: FragmentActivity, data: String?) {
        data?.let {
            // Keeps the text after the first "base64,", so a data URI decodes only its body; text
            // without that prefix is decoded whole. Invalid base64 makes Base64.decode throw.
            Base64.decode(data.substringAfter(PREFIX_BASE64), Base64.DEFAULT)?.also {
                // Every call uses the same folder "quotes" and file name "quote.pdf".
                val path = fileManager.saveFile(it, FOLDER_NAME, FILE_NAME)
                // The viewer opens only when saveFile returns a path. It is given the absolute
                // path that getFile builds for the same folder and file name.
                if (path != null) {
                    activity.startActivity(
                        PdfViewerActivity.getIntent(
                            activity,
                            fileManager.getFile(FOLDER_NAME, FILE_NAME).absoluteFile.toString()
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val PREFIX_BASE64 = "base64,"
        private const val FILE_NAME = "quote.pdf"
        private const val FOLDER_NAME = "quotes"
    }
}
