/*
 * Runs a multi-step onboarding flow by turning each state from the view model into an action: show
 * a step fragment, request a permission, start login, or close the activity. Creation has a fixed
 * order, because the state collector needs both the binding and the view model to exist before it
 * starts. A step ends in goToNextStep, either when a permission result comes back through the
 * PermissionRequestResult callback or right after login is launched. The flow closes once the view
 * model reports no further step.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.commons.ui.onboarding.viewstate.OnBoardingState
import com.ixnerex.inappmessages.databinding.WlActivityOnBoardingBinding
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.activity.pushFragment
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestResult
import com.ixnerex.whitelabel.commons.permissions.PermissionRequester
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import kotlinx.coroutines.launch

class OnBoardingActivity : AbstractActivity(), PermissionRequestResult {

    private lateinit var permissionRequester: PermissionRequester

    /**
     * Read from the application singleton when the activity is constructed, so that singleton must
     * already exist before this activity is created.
     */
    private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus

    private lateinit var onBoardingViewModel: OnBoardingViewModel

    private lateinit var binding: WlActivityOnBoardingBinding

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, OnBoardingActivity::class.java)
        }

    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        observeStates()
        initListeners()
    }

    private fun initView() {
        // Registers this activity as the listener, so each request's answer arrives in
        // onPermissionResult.
        permissionRequester = PermissionRequester(this)
        permissionRequester.setPermissionRequestResult(this)
        onBoardingViewModel = ViewModelProvider(
            this,
            OnBoardingViewModelFactory(InAppMessages.repository, CampaignFacade(this))
        )[OnBoardingViewModel::class.java]
    }
    /**
     * The collection runs in lifecycleScope, so it stops when the activity is destroyed. Both
     * terminal states close the activity through the overridden finish, so the caller still gets
     * RESULT_OK.
     */
    private fun observeStates() {
        lifecycleScope.launch {
            // Idle is skipped before the when, whose Idle branch only makes it exhaustive; any new
            // state type must be added there.
            onBoardingViewModel.state.collect { state ->
                if (state is OnBoardingState.Idle) return@collect
                when (state) {
                    is OnBoardingState.ShowStep -> showStep(state.onBoarding)
                    is OnBoardingState.RequestPermission -> permissionRequester.launchRequest(state.permissionRequestModel)
                    is OnBoardingState.NoCampaignsForOnBoarding -> finish()
                    is OnBoardingState.FailedShowOnBoarding -> finish()
                    is OnBoardingState.Idle -> Unit
                }
            }
        }
    }

    private fun initListeners() {
        // An enabled callback with an empty body consumes every back press. The user cannot leave
        // the activity or pop step fragments with the back button.
        val onBackPressedCallback = object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                //Nothing
            }
        }

        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    private fun showStep(onBoarding: OnBoarding) {
        // A login step shows no fragment. The flow moves on as soon as the login activity is
        // launched and does not wait for a login result. If the step has no action, the literal
        // "emptyReferrer" is used as the referrer.
        if (onBoarding.requiredLogin()) {
            AuthApi.get().startLoginActivity(
                this,
                object : BaseStartLoginAuthCallback() {},
                onBoarding.getAction() ?: "emptyReferrer"
            )
            goToNextStep()
        } else {
            val fragment = OnBoardingFragment.newInstance(onBoarding)
            // For the first step the container is empty, so addToStack is false. For every later
            // step a fragment is already present, so addToStack is true.
            val hasFragment = supportFragmentManager.findFragmentById(binding.container.id) != null
            pushFragment(fragment = fragment, addToStack = hasFragment)
        }
    }

    /**
     * Granted and denied answers both move the flow forward, and the answer is kept only as
     * "authorized" or "rejected" in the tracking event. The PERMISSION event is published after
     * advancing, and its name is the Android permission name.
     */
    override fun onPermissionResult(permission: PermissionRequestModel, granted: Boolean) {
        PermissionTracker.logEvent(
            action = MobileInteractionsTracker.Action.CLICK,
            viewName = permission.getFlow(),
            destination = permission.getReferrer(),
            customDimensions = mutableMapOf(
                "type" to permission.permissionNameTracking,
                "status" to if (granted) "authorized" else "rejected"
            )
        )
        goToNextStep()
        eventBus.publish(
            Event(
                topicName = "PERMISSION",
                eventName = permission.getAndroidPermissionName()
            )
        )
    }

    private fun goToNextStep() {
        if (onBoardingViewModel.canNextStep()) {
            onBoardingViewModel.nextStep()
        } else {
            finish()
        }
    }

    /**
     * Every close path, whether the flow completed, had no campaigns or failed, returns RESULT_OK.
     */
    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }

}
