package com.ixnerex.whitelabel.uicommon.extentions

import android.content.res.Resources

/** dp to pixels, e.g. 16.dpToPx() is 32 at density 2.0. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** pixels to dp, e.g. 32.pxToDp() is 16 at density 2.0. */
fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
