package com.ixnerex.whitelabel.onboarding

import androidx.compose.ui.graphics.Color

/** A "#RRGGBB" or "#AARRGGBB" colour as a Compose colour; null for a missing or malformed one. */
fun Color.Companion.parse(color: String?): Color? =
    color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
