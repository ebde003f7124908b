/*
 * Shows a campaign's short message as a dialog anchored to the top or bottom of the screen.
 * Callers set the campaign, styles, gravity and callbacks through chained setters before showing
 * it. The base class then uses the gravity, style, layout and click hooks overridden here.
 * Tapping, closing and the auto-dismiss timer all end in the overridden dismissAllowingStateLoss,
 * which runs the dismiss callback first. Show, click, dismiss and auto-dismiss events are each
 * reported to the analytics tracker when one is set.
 */
package com.ixnerex.inappmessages.commons.ui.dialog.small

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.R
import com.ixnerex.inappmessages.commons.adapters.CampaignTrackDataBuilder
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.ui.dialog.DialogBase
import com.ixnerex.inappmessages.commons.utils.AnimationUtils
import com.ixnerex.inappmessages.commons.utils.ColorUtils
import com.ixnerex.inappmessages.databinding.DialogSmallBinding
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.uicommon.extentions.TextModel
import com.ixnerex.whitelabel.uicommon.extentions.setTextModel

class DialogSmall() : DialogBase<DialogSmall, DialogSmallBinding>() {

    private var campaign: Campaign? = null
    private var campaignStyles: CampaignStyles? = null
    private var openLinkActionCallback: ((Campaign) -> Unit)? = null
    private var dismissActionCallback: (() -> Unit)? = null
    /**
     * Defaults to TOP, and getStyle treats any value other than BOTTOM as top.
     */
    private var gravityPosition = Gravity.TOP

    override fun getBindingClass(): DialogSmallBinding {
        return DialogSmallBinding.inflate(layoutInflater)
    }

    override fun getGravity() = gravityPosition

    /**
     * For example, Gravity.CENTER gets the top animation theme, because only BOTTOM is checked.
     */
    override fun getStyle(): Int {
        return if (gravityPosition == Gravity.BOTTOM) {
            R.style.ThemeDialogBottomAnimation
        } else {
            R.style.ThemeDialogTopAnimation
        }
    }

    override fun customizeDialog() {
        // Nothing is customized when no campaign or no content was set. Styles are optional, and a
        // color is applied only when its string is non-empty and parses to a color.
        campaign?.content?.let { content ->
            campaignStyles?.let { campaignStyles ->
                if (campaignStyles.small?.backgroundColor?.isNotEmpty() == true) {
                    ColorUtils.getParseColor(campaignStyles.small?.backgroundColor)?.let {
                        binding.cvDialogSmall.setCardBackgroundColor(it)
                    }
                }

                if (campaignStyles.small?.textColor?.isNotEmpty() == true) {
                    // The text color is reused for the arrow tint and the progress indicator, so
                    // all three match.
                    ColorUtils.getParseColor(campaignStyles.small?.textColor)?.let {
                        binding.tvDialogSmallDescription.setTextColor(it)
                        binding.ivbDialogSmallArrowAction.setColorFilter(it)
                        binding.piDialogSmallProgressIndicator.setIndicatorColor(it)
                    }
                }
            }

            content.description?.let {
                binding.tvDialogSmallDescription.setTextModel(TextModel(it, InAppMessages.fontFamily))
            } ?: run {
                // INVISIBLE rather than GONE keeps the description's space in the layout.
                binding.tvDialogSmallDescription.visibility = View.INVISIBLE
            }

            binding.ivbDialogSmallArrowAction.visibility =
                if (campaign?.containAction() == true) View.VISIBLE else View.GONE

            if (campaign?.isAutoDismiss == true) {
                // Needs both isAutoDismiss and a non-null autoDismiss. autoDismiss is passed to
                // the animation as its duration, and if it is null the bar stays hidden and no
                // timer runs.
                campaign?.autoDismiss?.let { delay ->
                    binding.piDialogSmallProgressIndicator.visibility = View.VISIBLE

                    // Runs the progress bar from 100 down to 0, then auto-dismisses
                    AnimationUtils.animate(
                        binding.piDialogSmallProgressIndicator,
                        {
                            // When the countdown ends, AUTO_DISMISS is logged and the dialog
                            // closes, which also fires the dismiss callback.
                            InAppMessages.analyticsTracker?.inAppMessageTrack(
                                DialogActionType.AUTO_DISMISS.alias,
                                campaignTrackData = CampaignTrackDataBuilder.buildCampaignTrackData(campaign)
                            )
                            dismissAllowingStateLoss()
                        },
                        "progress",
                        delay,
                        100,
                        0
                    )
                }
            }

            binding.ivbDialogSmallArrowAction.visibility =
                if (campaign?.containAction() == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Logs DISMISS before closing, so the event carries the campaign's track data.
     */
    override fun onCloseEvent() {
        InAppMessages.analyticsTracker?.inAppMessageTrack(
            DialogActionType.DISMISS.alias,
            campaignTrackData = CampaignTrackDataBuilder.buildCampaignTrackData(campaign)
        )
        dismissAllowingStateLoss()
    }

    override fun setClickListeners() {
        binding.clDialogSmallBody.setOnClickListener {
            InAppMessages.analyticsTracker?.inAppMessageTrack(
                DialogActionType.CLICK.alias,
                campaignTrackData = CampaignTrackDataBuilder.buildCampaignTrackData(campaign)
            )
            // With an action, the campaign goes to the link callback and the dialog closes without
            // a DISMISS event. Without one, the tap acts as a close and logs DISMISS after CLICK.
            if (campaign?.content?.action != null) {
                campaign?.let { openLinkActionCallback?.invoke(it) }
                dismissAllowingStateLoss()
            } else {
                onCloseEvent()
            }
        }
    }

    /**
     * Each setter returns this so calls can be chained. customizeDialog reads these fields, so
     * they should be set before the dialog is shown.
     */
    fun setCampaign(campaign: Campaign): DialogSmall {
        this.campaign = campaign
        return this
    }

    fun setStyle(campaignStyles: CampaignStyles?): DialogSmall {
        this.campaignStyles = campaignStyles
        return this
    }

    fun setGravity(gravity: Int): DialogSmall {
        this.gravityPosition = gravity
        return this
    }

    fun setOpenLinkActionCallback(openLinkActionCallback: (Campaign) -> Unit): DialogSmall {
        this.openLinkActionCallback = openLinkActionCallback
        return this
    }

    fun setDismissActionCallback(dismissActionCallback: () -> Unit): DialogSmall {
        this.dismissActionCallback = dismissActionCallback
        return this
    }

    override fun getDialogTag(): String {
        return "DIALOG_IN_APP_MESSAGE_SMALL"
    }

    override fun show(manager: FragmentManager) {
        // SHOW is tracked only after the base class has been asked to show the dialog.
        super.show(manager)
        InAppMessages.analyticsTracker?.inAppMessageTrack(
            DialogActionType.SHOW.alias,
            campaignTrackData = CampaignTrackDataBuilder.buildCampaignTrackData(campaign)
        )
    }

    override fun dismissAllowingStateLoss() {
        // Runs before the fragment is actually dismissed, on every close path that goes through
        // this method.
        dismissActionCallback?.let { it() }
        super.dismissAllowingStateLoss()
    }
}
