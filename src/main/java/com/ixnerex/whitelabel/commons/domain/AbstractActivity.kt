package com.ixnerex.whitelabel.commons.domain

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The app's activities: their resources follow the app's locale, and subclasses build their
 * screen in innerOnCreate.
 */
abstract class AbstractActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Called after super.attachBaseContext; configureLocale gets the incoming context.
        AbstractApplication.instance.configureLocale(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so subclasses see any restored state.
        innerOnCreate(savedInstanceState)
    }

    open fun innerOnCreate(savedInstanceState: Bundle?) {}
}
