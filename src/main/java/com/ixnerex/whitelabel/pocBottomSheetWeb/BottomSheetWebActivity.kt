/*
 * Picks the first of two resolvers that accepts the intent's data, finishes at once when none
 * does, and otherwise shows the sheet from a coroutine, since the JSON content is fetched inside
 * it.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver.ShifuBottomSheetResolver
import com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver.SurveyBottomSheetResolver
import kotlinx.coroutines.launch

/**
 * Host of [BottomSheetWebFragment]: shows the sheet with the URL and data of the resolver that
 * answers the link; the sheet finishes this activity when it is dismissed.
 */
class BottomSheetWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the sheet already shown, so returning
        // here avoids adding a second one.
        if (savedInstanceState != null) return
        val services = AbstractApplication.instance.applicationServices
        val resolver = listOf(
            ShifuBottomSheetResolver(services.environment, services.contentManager, this),
            SurveyBottomSheetResolver(services.environment, services.contentManager),
        ).firstOrNull { it.canResolve(intent.data ?: Uri.EMPTY) } ?: return finish()
        lifecycleScope.launch {
            // The sheet is shown only after the URL and content are ready, inside lifecycleScope.
            BottomSheetWebFragment.newInstance(resolver.resolveUrl(), resolver.getJsonContent(this@BottomSheetWebActivity))
                .show(supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "BottomSheetWebFragment"

        fun getIntent(context: Context, uri: Uri): Intent =
            Intent(context, BottomSheetWebActivity::class.java).setData(uri)
    }
}
