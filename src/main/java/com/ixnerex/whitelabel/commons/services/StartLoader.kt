package com.ixnerex.whitelabel.commons.services

/** Work the app runs while it starts (or enters the foreground) before the first screen. */
interface StartLoader
