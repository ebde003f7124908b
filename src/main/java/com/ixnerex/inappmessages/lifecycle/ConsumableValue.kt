package com.ixnerex.inappmessages.lifecycle

/**
 * A value that is handled once: handle runs its block the first time only.
 */
class ConsumableValue<T>(private val value: T) {

    /**
     * consumed is set before block runs, so calling handle from inside block does nothing.
     */
    private var consumed = false

    fun handle(block: (T) -> Unit) {
        if (!consumed) {
            consumed = true
            block(value)
        }
    }
}
