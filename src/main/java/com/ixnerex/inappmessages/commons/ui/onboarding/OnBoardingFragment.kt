/*
 * Shows one onboarding step and sends its button clicks to the OnBoardingViewModel shared through
 * the activity, which holds the step position. The step is stored as JSON in the fragment
 * arguments, so it comes back when the fragment is recreated.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.ixnerex.inappmessages.R
import com.ixnerex.inappmessages.onboarding.OnBoarding

/**
 * One onboarding step: its title, text and button. The button asks for the step's permission, or
 * goes on to the next step, or ends the onboarding after the last one.
 */
class OnBoardingFragment : Fragment(R.layout.wl_fragment_campaign_on_boarding) {

    companion object {
        private const val ARG_ON_BOARDING = "ARG_ON_BOARDING"

        fun newInstance(onBoarding: OnBoarding): Fragment = OnBoardingFragment().apply {
            arguments = bundleOf(ARG_ON_BOARDING to Gson().toJson(onBoarding))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onBoarding = Gson().fromJson(requireArguments().getString(ARG_ON_BOARDING), OnBoarding::class.java)
        val viewModel = ViewModelProvider(requireActivity())[OnBoardingViewModel::class.java]
        view.findViewById<TextView>(R.id.tv_campaign_on_boarding_title).text = onBoarding.title
        view.findViewById<TextView>(R.id.tv_campaign_on_boarding_description).text = onBoarding.description
        view.findViewById<Button>(R.id.btn_campaign_on_boarding_next).apply {
            // Without button text from the campaign, the default next label is used.
            text = onBoarding.buttonText ?: getString(R.string.wl_campaign_on_boarding_next)
            setOnClickListener {
                // When a permission request is posted the step stays on screen; otherwise the view
                // model moves on. Example: with 3 steps and the last one shown, canNextStep is
                // false and the activity finishes.
                if (!viewModel.requestPermission(onBoarding)) {
                    if (viewModel.canNextStep()) viewModel.nextStep() else requireActivity().finish()
                }
            }
        }
    }
}
