/*
 * Coroutine exception handler that sends each uncaught coroutine failure it receives to
 * AccountTraceTracker as a handled exception.
 */
package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.account.trackers.AccountTraceTracker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the key, and passing CoroutineExceptionHandler.Key lets coroutines find this
 * element as their handler.
 */
class MyAccountViewModelExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AccountTraceTracker.logHandledException(exception)
    }
}
