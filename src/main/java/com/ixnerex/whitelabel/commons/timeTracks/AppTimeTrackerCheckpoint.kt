package com.ixnerex.whitelabel.commons.timeTracks

/** The start-up checkpoints, in order; the last one ends the first load. */
enum class AppTimeTrackerCheckpoint {
    AppStart,
    /**
     * Keep this last; the final entry ends the first load.
     */
    WebViewInit
}
