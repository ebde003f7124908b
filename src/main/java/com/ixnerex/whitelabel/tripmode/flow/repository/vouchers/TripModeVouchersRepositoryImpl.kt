/*
 * Caches voucher PDFs in a vouchers folder, naming each file after a hash of its URL. getVoucher
 * downloads through the service only when the config enables the voucher manager and no cached
 * file exists. cleanVouchers deletes cached files whose names match none of the URLs still wanted.
 * getVoucherRemote writes to the same path getVoucher checks, so a later call finds the file and
 * skips the download.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class TripModeVouchersRepositoryImpl(
    private val service: TripModeService,
    private val fileManager: FileManager,
    private val tripModeConfig: TripModeConfig,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeVouchersRepository {

    private val PDF_EXTENSION = ".pdf"
    private val FOLDER_VOUCHERS = "vouchers"

    // Serializes voucher lookups so the same file is not fetched twice at once
    private val mutex = Mutex()

    override suspend fun getVoucher(url: String) = withContext(coroutineContext) {
        mutex.withLock {
            // When disabled, nothing is checked or downloaded and the call returns at once.
            if (tripModeConfig.isEnabledTripModeVoucherManager()) {
                val contentFile = fileManager.getFile(
                    FOLDER_VOUCHERS, FileNameUtils.hashString(url) + PDF_EXTENSION
                )
                if (!contentFile.exists()) {
                    val contentByte = getVoucherRemote(url)
                    // Tracking happens only for a non-null body. A null body writes no file, so
                    // the next call tries the download again.
                    contentByte?.let {
                        TripModeTraceTracker.trackDownloadVouchers(url)
                        TripModeVouchersTracker.logDownloadVoucher(url)
                    }
                } else {
                    TripModeTraceTracker.trackDownloadedVouchers(url)
                    Log.d("TRIP_MODE_VOUCHERS", "getVoucher: TRIP_MODE_VOUCHERS File downloaded: $url")
                }
            }
        }
    }

    override suspend fun cleanVouchers(vouchers: List<String>) {
        withContext(coroutineContext) {
            val folder = fileManager.getFolder(FOLDER_VOUCHERS)
            if (folder.exists()) {
                folder.list()?.forEach { file ->
                    vouchers.find { file.contains(FileNameUtils.hashString(it)) } ?: run {
                        TripModeVouchersTracker.logDeleteVoucher(file)
                        File(folder, file).delete()
                    }
                }
            }
        }
    }

    private suspend fun getVoucherRemote(url: String): ByteArray? = withContext(coroutineContext) {
        // Exceptions from the request or from the file write are not caught here and reach
        // getVoucher's caller.
        service.downloadVoucher(url).body()?.bytes()?.also { content ->
            fileManager.getFile(FOLDER_VOUCHERS, FileNameUtils.hashString(url) + PDF_EXTENSION).writeBytes(content)
        }
    }
}
