/*
 * Actions the app performs for campaigns: opening login with a referrer.
 */
package com.ixnerex.inappmessages.interfaces

import androidx.appcompat.app.AppCompatActivity

interface InAppMessagesActions {
    fun actionLogin(activity: AppCompatActivity, referrer: String)
}
