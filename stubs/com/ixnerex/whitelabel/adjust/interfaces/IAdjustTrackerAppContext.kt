// Stand-in for the attribution wrapper's app-side settings
// (com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext), which no registry serves; the
// members the app's config/adjust/AdjustTrackerAppContext implements.
package com.ixnerex.whitelabel.adjust.interfaces

import android.app.Application
import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment

interface IAdjustTrackerAppContext {
    fun applicationContext(): Application
    fun environment(): AdjustEnvironment
    fun adjustAppSecret(): AdjustAppSecret
    fun upaId(): String
    fun adjustAppToken(): String
    fun adjustOpenAppEventToken(): String
    fun adjustUserLoginEventToken(): String
}
