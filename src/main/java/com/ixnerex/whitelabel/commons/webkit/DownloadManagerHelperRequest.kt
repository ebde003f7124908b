/*
 * Holds one download for the download helper: the url fixed when built, plus optional name hints,
 * mime type, confirmation dialog texts, headers and listeners. Each setter returns the same
 * request, so calls chain. The properties with private setters change only through those setters.
 */
package com.ixnerex.whitelabel.commons.webkit

/** A file to download: its url, headers, name hints, confirmation texts and listeners. */
class DownloadManagerHelperRequest(val url: String) {
    var contentDisposition: String? = null
        private set
    var mimeType: String? = null
        private set
    var confirmDownloadDialogTitle: String? = null
        private set
    var confirmDownloadDialogMessage: String? = null
        private set
    val headers = mutableMapOf<String, String>()
    var downloadListener: DownloadManagerHelper.DownloadListener? = null
        private set
    var onStartDownloadListener: (() -> Unit)? = null
        private set

    fun setContentDisposition(contentDisposition: String?) = apply { this.contentDisposition = contentDisposition }

    fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }

    fun setConfirmDownloadDialogTitle(title: String?) = apply { confirmDownloadDialogTitle = title }

    fun setConfirmDownloadDialogMessage(message: String?) = apply { confirmDownloadDialogMessage = message }

    /**
     * Adding a header whose name is already there replaces the earlier value, because headers is a
     * map keyed by name.
     */
    fun addHeader(name: String, value: String) = apply { headers[name] = value }

    fun setDownloadListener(listener: DownloadManagerHelper.DownloadListener) = apply { downloadListener = listener }

    fun setOnStartDownloadListener(listener: () -> Unit) = apply { onStartDownloadListener = listener }
}
