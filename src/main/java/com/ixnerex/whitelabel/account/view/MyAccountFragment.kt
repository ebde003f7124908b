/*
 * Renders the account screen by collecting the state flow of a MyAccountViewModel shared with the
 * activity, sending each state to one render method or action. loadMyAccountModel fills the header
 * actions, alert icon, logged-out prompt and body sections, and stores the model in currentModel.
 * loadUserSession then reads currentModel to decide whether the logged-out prompt or the profile
 * block shows. loadLoyalty colours and shows the loyalty card. Every click handler and adapter
 * passes its action lists to the one lazily built CommandInvoker.
 */
package com.ixnerex.whitelabel.account.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.databinding.MyAccountFragmentBinding
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountHeader
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountViewState
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.account.viewmodel.MyAccountViewModel
import com.ixnerex.whitelabel.account.viewmodel.MyAccountViewModelFactory
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarMainActionAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom.MainActionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration.SectionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.extentions.pxToDp
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.launch

class MyAccountFragment : AbstractFragment() {

    /**
     * Assigned only when loadMyAccountModel gets a non-null model; loadUserSession reads it, so a
     * session state arriving before any model keeps the logged-out prompt hidden.
     */
    private var currentModel: MyAccountModel? = null
    private lateinit var binding: MyAccountFragmentBinding
    /**
     * Lazy because requireContext needs an attached fragment; it is built on first use and then
     * shared by all adapters and listeners.
     */
    private val commandInvoker: CommandInvoker by lazy { CommandInvoker(BaseCommandManager(requireContext())) }
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var viewModel: MyAccountViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MyAccountFragmentBinding.inflate(layoutInflater)
        val viewModelFactory = MyAccountViewModelFactory(requireContext())
        // Scoped to the activity, so the same instance outlives this fragment's view and is shared
        // with other fragments of that activity; the factory is used only when no instance exists
        // yet.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MyAccountViewModel::class.java)
        // Must run after viewModel is assigned, since the collector reads viewModel.state.
        observeViewState()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after collection has started, so the states this triggers reach the collector.
        viewModel.updateView()
    }

    private fun observeViewState() {
        // The collector runs inside the view's lifecycleScope and is cancelled when the view is
        // destroyed, so a recreated view has one collector.
        viewLifecycleOwner.lifecycleScope.launch {
            // ShowLoading only logs; no loading indicator is toggled here.
            viewModel.state.collect {
                when (it) {
                    is MyAccountViewState.ShowLoading ->
                        LogInstrumentation.d("Loyalty", "is loading view :: ${it.isLoading}")
                    is MyAccountViewState.LoadUserSession ->
                        loadUserSession(it.accountUserSession)
                    is MyAccountViewState.LoadMyAccountModel ->
                        loadMyAccountModel(it.myAccountModel)
                    is MyAccountViewState.LoadLoyaltyModel ->
                        loadLoyalty(it.loyaltyDto)
                    is MyAccountViewState.ReloadView ->
                        viewModel.updateView()
                    is MyAccountViewState.RestartApplication ->
                        AccountConfigService.restartApplication(requireContext())
                }
            }
        }
    }

    // Returns the sections container only when the body has sections to show.
    internal fun loadMyAccountModel(model: MyAccountModel?): RecyclerView? {
        // A null model returns null and leaves both the views and currentModel unchanged.
        return model?.let {
            with(binding) {
                currentModel = it
                it.header?.let { headerResponse ->
                    headerResponse.mainActions?.let { mains ->
                        mainActionContainer.apply {
                            // This method runs again on every reload, and without the guard each
                            // call would add another decoration and stack the spacing. The
                            // decoration keeps the size from its first call: if it was built for 3
                            // actions and a later model has 4, it still counts 3.
                            if (itemDecorationCount < 1) {
                                addItemDecoration(MainActionSpacesItemDecoration(mains.size))
                            }
                            // A new adapter replaces the old one on every call.
                            adapter = DespegarMainActionAdapter(requireContext(), mains, commandInvoker)
                        }
                    }

                    // This it is the alert item and shadows the model, so the click listener runs
                    // the alert's own actions.
                    headerResponse.alertsItem?.let {
                        topBar.alertIcon.visibility = View.VISIBLE
                        topBar.alertIcon.loadImage(it.img)
                        topBar.alertIcon.setOnClickListener { _ ->
                            commandInvoker.execute(it.actions)
                        }
                    } ?: run { topBar.alertIcon.visibility = View.GONE }

                    topBar.title.text = headerResponse.title
                    // This uses the header's logged-in image; loadUserSession overwrites it with
                    // the session picture when a session is loaded.
                    header.userProfileItem.imgProfile.loadImage(headerResponse.loggedInItem?.img)

                    headerResponse.loyaltyItem?.let {
                        it.actions?.let { actions ->
                            header.loyaltyItem.root.setOnClickListener {
                                commandInvoker.execute(actions)
                            }
                        }
                    }
                    // Only fills the prompt's content; whether it is visible is decided in
                    // loadUserSession.
                    loggedOutItemHeader(headerResponse)
                }

                // With no body sections the let yields null, so the method returns null; otherwise
                // apply returns sectionsContainer.
                it.bodyContent?.sections?.let {
                    sectionsContainer.apply {
                        if (itemDecorationCount < 1) {
                            addItemDecoration(SectionSpacesItemDecoration())
                        }
                        adapter = DespegarSectionAdapter(it, commandInvoker)
                    }
                }
            }
        }
    }

    /**
     * When the header has no loggedOutItem, nothing here changes and the prompt keeps its earlier
     * content.
     */
    private fun loggedOutItemHeader(headerResponse: MyAccountHeader) {
        with(binding) {
            header.loggedOutItem.apply {
                headerResponse.loggedOutItem?.let { loggedOutItem ->
                    description.text = loggedOutItem.title
                    icon.loadImage(loggedOutItem.img)

                    button.text = loggedOutItem.button?.text
                    loggedOutItem.button?.actions?.let { actions ->
                        button.setOnClickListener {
                            commandInvoker.execute(actions)
                        }
                    }
                }
            }
        }
    }

    internal fun loadUserSession(accountUserSession: AccountUserSessionDto?) {
        with(binding) {
            // Shown only when there is no session and the current model has a logged-out item. For
            // example, with a null session and no model loaded yet, currentModel is null and the
            // prompt stays GONE.
            header.loggedOutItem.root.visibility = if (
                accountUserSession == null &&
                currentModel?.header?.loggedOutItem != null
            ) View.VISIBLE else View.GONE
            if (accountUserSession != null) {
                header.userProfileItem.userName.text = accountUserSession.name
                header.userProfileItem.email.text = accountUserSession.email
                header.userProfileItem.imgProfile.loadImage(accountUserSession.picture)
                header.userProfileItem.root.visibility = View.VISIBLE
            } else {
                header.userProfileItem.root.visibility = View.GONE
                // On logout the scroll view jumps back to the top, where the logged-out prompt
                // sits.
                scrollView.fullScroll(View.FOCUS_UP)
            }
        }
    }

    internal fun loadLoyalty(loyaltyDto: LoyaltyDto?) {
        with(binding) {
            // Visibility is set here and set again in the branches below, with the same result
            // each time.
            header.loyaltyItem.root.visibility = loyaltyDto?.run { View.VISIBLE } ?: View.GONE
            val loyaltyItem = header.loyaltyItem
            loyaltyDto?.let {
                // Without a style the card is white with black text.
                val backgroundColor = it.style?.backgroundColor
                    ?: Color.WHITE
                val textColor = it.style?.textColor
                    ?: Color.BLACK

                loyaltyItem.card.setCardBackgroundColor(backgroundColor)
                loyaltyItem.icon.apply {
                    loadImage(it.icon)
                    // The icon is tinted with the text colour so it matches the title and points.
                    setColorFilter(textColor)
                }

                loyaltyItem.title.setTextColor(textColor)
                loyaltyItem.title.text = it.title
                loyaltyItem.points.setTextColor(textColor)
                loyaltyItem.points.text = it.points

                // A transparent-filled rounded outline in the text colour that frames the points
                // text.
                val border = GradientDrawable()
                border.setColor(Color.TRANSPARENT)
                // Stroke width and corner radius go through pxToDp before reaching
                // GradientDrawable.
                border.setStroke(4.pxToDp(), textColor)
                border.cornerRadius = 18.pxToDp().toFloat()
                loyaltyItem.points.background = border

                // The arrow gets the same text-colour tint as the icon, using SRC_ATOP.
                loyaltyItem.arrow.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
                loyaltyItem.root.visibility = View.VISIBLE
            } ?: run { loyaltyItem.root.visibility = View.GONE }
        }
    }
}
