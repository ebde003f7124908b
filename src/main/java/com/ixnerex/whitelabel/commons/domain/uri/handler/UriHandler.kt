package com.ixnerex.whitelabel.commons.domain.uri.handler

/** One handler of the UriHandlerManager's list. */
interface UriHandler
