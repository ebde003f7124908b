package com.ixnerex.whitelabel.commons.ui.bottombar

/** Decides whether the host's bottom bar is shown while a screen is visible. */
interface BottomBarHandler
