package com.ixnerex.whitelabel.home.newHome.view.component

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf

/** A new view id, held so that rememberSaveable keeps it across recreation. */
internal fun createViewId(): MutableState<Int> = mutableIntStateOf(View.generateViewId())
