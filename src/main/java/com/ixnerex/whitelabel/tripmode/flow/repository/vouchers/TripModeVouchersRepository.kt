package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

interface TripModeVouchersRepository {
    /** Downloads the voucher PDF into vouchers/ unless it is there already. */
    suspend fun getVoucher(url: String)

    /** Deletes the stored vouchers whose URL is not in the list. */
    suspend fun cleanVouchers(vouchers: List<String>)
}
