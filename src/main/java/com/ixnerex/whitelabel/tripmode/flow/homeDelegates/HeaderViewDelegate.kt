/*
 * Binds the trip-mode header from the home model: background image, title and city, a close
 * button, main actions, header sections, the collapsing toolbar and the voucher status block.
 * Click listeners run their actions through the shared CommandInvoker. The close button and the
 * toolbar icon also navigate back through the activity. Nothing is bound when the model has no
 * header.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.collapseToolbar.CollapseToolbarController
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarMainActionAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom.MainActionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter

class HeaderViewDelegate(
    private val binding: FragmentTripModeBinding,
    private val collapseToolbarController: CollapseToolbarController,
    private val activity: FragmentActivity,
    private val invoker: CommandInvoker,
) : TripModeViewDelegate {

    /**
     * Replaced on every inflate; the close listener reads it at click time, so it runs the latest
     * header's first button actions.
     */
    private var closeActions: List<Action>? = null
    /**
     * Built once from the LINK constant and run on every background tap.
     */
    private val imageAction = Action("track", LINK)

    override fun inflate(model: TmHomeDto) {
        model.header?.run {

            binding.header.apply {
                backgroundImage.loadImage(imgBackground)
                background.setOnClickListener {
                    invoker.execute(imageAction)
                }

                description.text = title
                cityName.text = this@run.cityName
                // Only the first button is read; a null or empty button list leaves closeActions
                // null.
                closeActions = buttons?.firstOrNull()?.actions

                // The close button is made visible even when there is no first button, in which
                // case its text is null.
                closeButtom.visibility = View.VISIBLE
                closeButtom.text = buttons?.firstOrNull()?.text

                closeButtom.setOnClickListener {
                    // The close button runs the first button's actions, then navigates back.
                    invoker.execute(closeActions)
                    activity.onBackPressed()
                }
            }

            mainActions?.run {
                binding.mainActionContainer.apply {
                    // The spacing decoration is added only once, so repeated inflates do not stack
                    // spacing; its item count comes from the list seen on the first inflate.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(MainActionSpacesItemDecoration(this@run.count()))
                    }
                    // A new adapter is created on each inflate rather than updating a previous
                    // one.
                    adapter = DespegarMainActionAdapter(
                        activity,
                        this@run,
                        invoker
                    )
                }
            }

            model.header.sectionsHeader?.let {
                binding.sectionsHeaderContainer.apply {
                    // An empty list hides the container but still sets an adapter; a null list
                    // hides it in the branch below.
                    visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    adapter = DespegarSectionAdapter(
                        it.toMutableList(),
                        invoker
                    )
                }
            } ?: run {
                binding.sectionsHeaderContainer.visibility = View.GONE
            }

            configureCollapseToolbar(navTitle)

            binding.voucherDetail.apply {
                statusVoucherTitle.text = this@run.statusVoucherTitle
                statusVoucherUpdate.text = this@run.statusVoucherUpdate
            }

            // With no driver model the whole voucher detail container is hidden, not only the
            // driver view; the titles set above stay bound but unseen.
            statusVoucherDriverModel?.run {
                binding.voucherDetail.statusVoucherDriver.apply {
                    setIconUrl(img)
                    setText(this@run.text)
                    setStyle(DriverType.fromType(type))
                    visibility = View.VISIBLE
                }
            } ?: run {
                binding.voucherDetailContainer.visibility = View.GONE
            }
        }
    }

    private fun configureCollapseToolbar(title: String?) {
        with(binding) {
            // Registers the binding's swipeToRefresh as an app bar offset listener before the
            // toolbar is configured.
            appBarLayout.addOnOffsetChangedListener(swipeToRefresh)
            toolbarTitle.text = title
            toolBarIcon.setOnClickListener {
                activity.onBackPressed()
            }

            // Collapse behaviour is handed to the controller with the app bar, collapsing toolbar
            // and toolbar layout.
            collapseToolbarController.configureCollapseToolbar(
                appBarLayout,
                collapsingToolbar,
                toolBarLayout
            )
        }
    }

    companion object {
        /**
         * Passed as the second argument of imageAction.
         */
        private const val LINK = "https://track?category=tripMode&action=click&id=header_image"
    }
}
