/*
 * Exercises the small in-app message dialog under Robolectric. Before each test the in-app
 * messages module is set up with a context whose analytics tracker records "action:campaign_id"
 * strings. A dialog is then built for a campaign through CampaignDialogProvider and shown in a
 * real AppCompatActivity. The tests check its window placement, colours, visible controls and the
 * tracked events. The show helper idles the main looper before looking up the fragment, because
 * the dialog's view exists only after the fragment transaction has run.
 */
package com.ixnerex.inappmessages.commons.factory

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.card.MaterialCardView
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.R
import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignContent
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignPosition
import com.ixnerex.inappmessages.domain.model.CampaignSmallStyles
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CampaignDialogTest {

    /**
     * Filled by the analytics tracker from setUp. Tests compare it with the exact ordered list of
     * events, so any extra tracking call fails them. JUnit makes a new test instance per test, so
     * this list and shown start empty each time.
     */
    private val tracked = mutableListOf<String>()
    /**
     * Counts calls of the callback passed to CampaignDialogProvider.get.
     */
    private var shown = 0
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun setUp() {
        // Runs before every show call, so the dialog finds the trackers, user state and font
        // resources given here.
        InAppMessages.initInAppMessages(object : InAppMessagesContext {
            override fun getInAppMessagesExceptionTracker() = object : InAppMessagesExceptionTracker {
                override fun logWarningExceptionInAppMessage(message: String, e: Throwable?) {}
                override fun trackBreadcrumb(message: String) {}
            }
            override fun getInAppMessagesAnalyticsTracker() = object : InAppMessagesAnalyticsTracker {
                override fun inAppMessageTrack(action: String, label: String?, campaignTrackData: Map<String, String?>) {
                    tracked += action + ":" + campaignTrackData["campaign_id"]
                }
            }
            override fun getUserState() = UserState(isLoggedIn = false, newInstallation = false)
            override fun getDerbiaState(): DerbiaStatus? = null
            override fun getContext(): Context = ApplicationProvider.getApplicationContext()
            override fun getActions() = object : InAppMessagesActions {
                override fun actionLogin(activity: AppCompatActivity, referrer: String) {}
            }
            override fun getSocialId(): String? = null
            override fun getUow() = "uow"
            override fun getClientInfo() = "client"
            override suspend fun getInAppStyle(): CampaignStyles? = null
            override fun getFontFamilyBoldResID() = com.ixnerex.whitelabel.R.font.rubik_500
            override fun getFontFamilyResID() = com.ixnerex.whitelabel.R.font.rubik_400
            override fun getAppVersion() = "1.0"
        })
    }

    private fun show(campaign: Campaign, styles: CampaignStyles? = null): View {
        CampaignDialogProvider.get(CampaignData(campaign, styles), activity) { shown++ }.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is found by its tag. If the provider built another dialog kind, or the looper
        // had not been idled, the lookup is null and !! throws.
        return activity.supportFragmentManager.findFragmentByTag("DIALOG_IN_APP_MESSAGE_SMALL")!!.requireView()
    }

    @Test
    fun aSmallCampaignShowsAtTheBottomWithItsStylesAndOpensItsLinkOnClick() {
        val view = show(
            Campaign("c1", CampaignContentType.STATIC, CampaignContent("Deal", "https://travel.example/deal"), position = CampaignPosition.BOTTOM),
            CampaignStyles(small = CampaignSmallStyles(backgroundColor = "#FF0000", textColor = "#00FF00"))
        )
        // The gravity sits on the dialog window's layout params, reached through the root view,
        // and follows the campaign's BOTTOM position.
        assertEquals(Gravity.BOTTOM, view.rootView.layoutParams.let { it as android.view.WindowManager.LayoutParams }.gravity)
        // The style's "#FF0000" background becomes Color.RED, just as the text colour "#00FF00"
        // becomes Color.GREEN below.
        assertEquals(Color.RED, (view as MaterialCardView).cardBackgroundColor.defaultColor)
        val description = view.findViewById<TextView>(R.id.tv_dialog_small_description)
        assertEquals("Deal" to Color.GREEN, description.text.toString() to description.currentTextColor)
        // Without auto dismiss the arrow action shows; the auto-dismiss test expects it GONE.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivb_dialog_small_arrow_action).visibility)

        view.findViewById<View>(R.id.cl_dialog_small_body).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click starts an activity whose data is the campaign link. The tracker then holds the
        // click after the show.
        assertEquals("https://travel.example/deal", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(listOf("show:c1", "click:c1"), tracked)
        assertEquals(1, shown)
    }

    @Test
    fun anAutoDismissCampaignClosesItselfWhenItsProgressEnds() {
        // Frames (and so the progress animation) advance only with the test's clock
        ShadowChoreographer.setPaused(true)
        // The loop below moves the clock 40 × 100 ms = 4000 ms in all, which the test expects to
        // pass the 3000 auto-dismiss value.
        val view = show(Campaign("c2", CampaignContentType.STATIC, CampaignContent("Bye"), isAutoDismiss = true, autoDismiss = 3000))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.pi_dialog_small_progress_indicator).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivb_dialog_small_arrow_action).visibility)
        // Each idleFor moves the paused clock 100 ms and runs the frames that fall due, so the
        // progress animation advances step by step.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertNull(activity.supportFragmentManager.findFragmentByTag("DIALOG_IN_APP_MESSAGE_SMALL"))
        // The dismissal is tracked as autoDismiss, not as a click, and the shown callback still
        // fired exactly once.
        assertEquals(listOf("show:c2", "autoDismiss:c2"), tracked)
        assertEquals(1, shown)
    }
}
