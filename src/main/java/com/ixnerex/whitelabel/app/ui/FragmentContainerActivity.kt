package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.fragment.RestrictedNavigationFragmentContainer

/**
 * Hosts the fragment that a resolved link opens (a native screen or the web container), pushed or
 * as a modal. Home's tabs read the same extras to show the fragment inside the tab bar.
 */
class FragmentContainerActivity : AppCompatActivity(), RestrictedNavigationFragmentContainer {

    override val restrictToNavigationTypes: Set<NavigationType>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container view is built in code, and its id must match the one the fragment is
        // placed in.
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            createFragment(intent)?.let {
                // commitNow places the fragment before onCreate returns.
                supportFragmentManager.beginTransaction().replace(CONTAINER_ID, it).commitNow()
            }
        }
    }

    companion object {
        /**
         * Chosen to differ from android.R.id.content, the window's own content view.
         */
        private const val CONTAINER_ID = android.R.id.content + 1
        private const val EXTRA_FRAGMENT_CLASS = "com.ixnerex.whitelabel.container.FRAGMENT_CLASS"
        private const val EXTRA_FRAGMENT_ARGUMENTS = "com.ixnerex.whitelabel.container.FRAGMENT_ARGUMENTS"
        /**
         * Public because home's tabs read this extra and EXTRA_TAB_ID.
         */
        const val EXTRA_NAVIGATION_TYPE = "com.ixnerex.whitelabel.container.NAVIGATION_TYPE"
        const val EXTRA_TAB_ID = "com.ixnerex.whitelabel.container.TAB_ID"

        /**
         * The navigation type is stored by its enum name. The tab ID may be null.
         */
        fun getIntent(context: Context, fragmentInfo: FragmentInfo, navigationType: NavigationType, tabId: String?): Intent =
            Intent(context, FragmentContainerActivity::class.java)
                .putExtra(EXTRA_FRAGMENT_CLASS, fragmentInfo.fragmentClass.name)
                .putExtra(EXTRA_FRAGMENT_ARGUMENTS, fragmentInfo.fragmentArguments)
                .putExtra(EXTRA_NAVIGATION_TYPE, navigationType.name)
                .putExtra(EXTRA_TAB_ID, tabId)

        /** The fragment that an intent of this activity opens; null for any other intent. */
        fun createFragment(intent: Intent?): Fragment? {
            // Returns null for intents without the class extra, such as those of other activities.
            val className = intent?.getStringExtra(EXTRA_FRAGMENT_CLASS) ?: return null
            // The class needs a no-argument constructor and must be a Fragment, or this throws.
            // The arguments may be null.
            return (Class.forName(className).getDeclaredConstructor().newInstance() as Fragment).apply {
                arguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS)
            }
        }
    }
}
