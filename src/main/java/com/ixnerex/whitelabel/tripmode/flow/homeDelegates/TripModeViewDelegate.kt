package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

interface TripModeViewDelegate {
    fun inflate(model: TmHomeDto)
}
