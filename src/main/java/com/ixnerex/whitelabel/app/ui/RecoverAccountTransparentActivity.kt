package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The account link's screen. The sign-in stand-in (stubs/) has no account flows, so it closes at once.
 */
class RecoverAccountTransparentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes at once without reading the link, so the screen never shows anything.
        finish()
    }

    companion object {
        /**
         * The link travels as the intent's data.
         */
        fun getIntent(context: Context, uri: Uri): Intent = Intent(context, RecoverAccountTransparentActivity::class.java).setData(uri)
    }
}
