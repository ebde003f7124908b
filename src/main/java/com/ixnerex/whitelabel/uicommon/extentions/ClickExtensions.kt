package com.ixnerex.whitelabel.uicommon.extentions

import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

private const val DEBOUNCE_MILLIS = 1000L

/**
 * A click listener that ignores clicks coming within a second of the last one it ran.
 */
fun View.setSingleOnClickListener(listener: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= DEBOUNCE_MILLIS) {
            lastClick = now
            listener(it)
        }
    }
}

/**
 * Compose counterpart of [setSingleOnClickListener].
 */
fun Modifier.clickableWithDebounce(onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick[0] >= DEBOUNCE_MILLIS) {
            lastClick[0] = now
            onClick()
        }
    }
}
