package com.ixnerex.inappmessages.commons.factory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.commons.ui.dialog.small.DialogSmall
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignPosition

/**
 * Builds the dialog of a campaign: the small dialog, at the top or at the bottom. The campaign
 * counts as shown when the dialog closes; a click opens the campaign's link.
 */
object CampaignDialogProvider {

    fun get(
        campaignData: CampaignData,
        activity: AppCompatActivity,
        onShown: () -> Unit
    ): DialogBase<*, *> = DialogSmall()
        .setCampaign(campaignData.campaign)
        .setStyle(campaignData.campaignStyles)
        .setGravity(if (campaignData.campaign.position == CampaignPosition.BOTTOM) Gravity.BOTTOM else Gravity.TOP)
        .setOpenLinkActionCallback { campaign ->
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(campaign.content?.action)))
            } catch (e: ActivityNotFoundException) {
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("No activity opens the campaign link", e)
            }
        }
        .setDismissActionCallback(onShown)
}
