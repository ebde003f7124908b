/*
 * Opens trip vouchers already saved as PDFs. A link is claimed only when a file named after its
 * hash exists in the vouchers folder. Navigating logs the open and then shows that file in
 * PdfViewerActivity.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context

import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeOpenVoucherResolver(private val fileManager: FileManager?) : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        // A null link, a null fileManager or a missing file all yield false, so nothing is claimed
        // without a file manager.
        link?.let { return fileManager?.getFile(FOLDER_VOUCHERS,FileNameUtils.hashString(link) + PDF_EXTENSION)?.exists() ?: false } ?: return false
    }

    override fun navigate(link: String?, context: Context) {
        link?.let {
            TripModeVouchersTracker.logOpenVoucher(link)
            // The path is rebuilt with the same folder and hash-plus-extension rule as canResolve,
            // so both places must keep the same naming.
            val voucherFile = fileManager?.getFile(FOLDER_VOUCHERS,FileNameUtils.hashString(link) + PDF_EXTENSION)?.absoluteFile
            context.startActivity(PdfViewerActivity.getIntent(context, voucherFile.toString()))
        }
    }

    private companion object {
        @Deprecated("use uicommons file manager")
        const val FOLDER_VOUCHERS = "vouchers"

        @Deprecated("use uicommons file manager")
        const val PDF_EXTENSION = ".pdf"
    }
}
