package com.ixnerex.whitelabel.onboarding

import androidx.compose.ui.graphics.Color

/** A "#RRGGBB" or "#AARRGGBB" colour as a Compose colour. */
fun Color.Companion.parse(color: String): Color = Color(android.graphics.Color.parseColor(color))
