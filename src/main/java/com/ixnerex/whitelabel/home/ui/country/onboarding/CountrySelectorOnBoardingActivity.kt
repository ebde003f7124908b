/*
 * Builds a single-choice list in code and drives it from the view model's state: loadCountries
 * leads to a LoadCountries state that fills the list and checks the preselected row, a tap hands
 * the chosen country back to the view model, and either saved state calls onCountrySaved.
 * Subclasses override onCountrySaved to change where a saved country leads.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.factory.CountrySelectorViewModelFactory
import com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate.CountryViewState
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.onboarding.OnboardingActivity
import kotlinx.coroutines.launch

/**
 * The country picker of the first start: the app's countries with the detected one checked; a tap
 * saves the country and goes on to the first-run onboarding, over home (and the link's screen the splash passed, over it).
 */
open class CountrySelectorOnBoardingActivity : AppCompatActivity() {

    /**
     * Readable from outside but assigned only in onCreate; as a lateinit it throws if read before
     * then.
     */
    lateinit var listView: ListView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_SINGLE }
        setContentView(listView)
        val viewModel = ViewModelProvider(
            this,
            CountrySelectorViewModelFactory(application as AbstractApplication)
        )[CountrySelectorOnBoardingViewModel::class.java]
        // lifecycleScope ties the collection to this activity and cancels it when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is CountryViewState.LoadCountries -> {
                        // Each LoadCountries state replaces the adapter and the click listener,
                        // and the listener captures that state's list, so a tapped position
                        // indexes the same list the adapter shows.
                        listView.adapter = ArrayAdapter(this@CountrySelectorOnBoardingActivity,
                            android.R.layout.simple_list_item_single_choice, state.countries.map { it.name })
                        listView.setItemChecked(state.index, true)
                        listView.setOnItemClickListener { _, _, position, _ -> viewModel.selectCountry(state.countries[position]) }
                    }
                    is CountryViewState.SelectedCountry, CountryViewState.SelectedDefaultCountry -> onCountrySaved()
                    CountryViewState.Idle -> Unit
                }
            }
        }
        viewModel.loadCountries()
    }

    /**
     * With a link intent passed on by the splash, home, onboarding and the link's screen start as
     * one stack, so back from the link lands on onboarding and then home; without one, onboarding
     * opens over home. Either way finish removes the picker from the stack.
     */
    protected open fun onCountrySaved() {
        val navigator = AbstractApplication.instance.applicationServices.navigator
        val onboarding = Intent(this, OnboardingActivity::class.java)
        // A link that started the app on a fresh install opens over the onboarding
        IntentCompat.getParcelableExtra(intent, SplashActivity.EXTRA_NEXT_INTENT, Intent::class.java)
            ?.let { startActivities(arrayOf(navigator.getHomeIntent(this), onboarding, it)) }
            ?: navigator.startActivityWithHomeInStack(this, onboarding)
        finish()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, CountrySelectorOnBoardingActivity::class.java)
    }
}
