package com.ixnerex.inappmessages.commons.factory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.ui.dialog.small.DialogSmall
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignPosition
import com.ixnerex.inappmessages.domain.model.CampaignType

/**
 * Builds the dialog of a campaign: the small dialog, at the top or at the bottom. The campaign
 * counts as shown when the dialog closes; a click opens the campaign's link. An onboarding
 * campaign opens the campaign onboarding instead, and counts as shown when it opens.
 */
object CampaignDialogProvider {

    /** What a matched campaign shows: a dialog, or the onboarding's screen. */
    fun interface CampaignView {
        /**
         * Takes the FragmentManager so both kinds are shown the same way. The onboarding one
         * ignores it.
         */
        fun show(manager: FragmentManager)
    }

    /**
     * Any position but BOTTOM, including null, puts the dialog at the top. A small dialog counts
     * as shown only through its dismiss callback.
     */
    fun get(
        campaignData: CampaignData,
        activity: AppCompatActivity,
        onShown: () -> Unit
    ): CampaignView = if (campaignData.campaign.type == CampaignType.ONBOARDING) CampaignView {
        activity.startActivity(OnBoardingActivity.getIntent(activity))
        // Counted right after the start, even if the onboarding then finds no steps.
        onShown()
    } else DialogSmall()
        .setCampaign(campaignData.campaign)
        .setStyle(campaignData.campaignStyles)
        .setGravity(if (campaignData.campaign.position == CampaignPosition.BOTTOM) Gravity.BOTTOM else Gravity.TOP)
        .setOpenLinkActionCallback { campaign ->
            try {
                // Only ActivityNotFoundException is caught: when no app opens the link, the click
                // is logged and does nothing else.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(campaign.content?.action)))
            } catch (e: ActivityNotFoundException) {
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("No activity opens the campaign link", e)
            }
        }
        .setDismissActionCallback(onShown)
        .let { dialog -> CampaignView { dialog.show(it) } }
}
