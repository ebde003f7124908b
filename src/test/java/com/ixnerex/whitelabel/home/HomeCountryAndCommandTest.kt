/*
 * Covers two home features on a Robolectric app built on HomeTestApp, which is reset with "AR"
 * before each test. The onboarding country picker loads the country list, preselects the SIM's
 * country and reports the user's choice through the updateCountry service. The products bottom
 * sheet command gets an intent from the navigator, opens the products web page and tracks the
 * showing. Both tests check their results through HomeTestApp's calls log and the activity that
 * was started.
 */
package com.ixnerex.whitelabel.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.HomeBottomSheetCommandFactory
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorTracker
import com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate.CountryViewState
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApp::class)
class HomeCountryAndCommandTest {
    @Before
    fun setUp() = HomeTestApp.reset("AR")

    @Test
    fun onboardingPickerPreselectsTheSimCountryAndSavesTheChoice() {
        // The country list is loaded before the view model asks for it.
        runBlocking { AppCountries.load() }
        val app = AbstractApplication.instance
        // The SIM country is the lowercase "br", yet the preselected entry's code is "BR".
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso("br")
        // The updateCountry service records its first two arguments in the calls log.
        HomeTestApp.services["updateCountry"] = { args: Array<Any?> -> HomeTestApp.calls += "country ${args[0]} ${args[1]}" }
        val viewModel = CountrySelectorOnBoardingViewModel(CountryRepositoryImpl(app), CountryDetector(app), CountrySelectorTracker)
        var state: CountryViewState = CountryViewState.Idle
        // The Unconfined dispatcher runs the collector right away on the emitting thread, so each
        // new state is copied into state as soon as it is emitted.
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launch { viewModel.state.collect { state = it } }

        viewModel.loadCountries()
        val loaded = waitFor { state as? CountryViewState.LoadCountries }
        // The loaded state's index points at the preselected entry within its countries list.
        assertEquals("BR", loaded.countries[loaded.index].code)

        viewModel.selectCountry(loaded.countries.first { it.code == "MX" })
        waitFor { state as? CountryViewState.SelectedCountry }
        // Choosing MX calls updateCountry with "MX" and true.
        assertEquals("country MX true", HomeTestApp.calls.first { it.startsWith("country") })
        // The collector's scope is not tied to the test, so it must be cancelled by hand.
        job.cancel()
    }

    @Test
    fun productsBottomSheetCommandOpensTheLocalProductsWeb() {
        // The navigator answers getIntent with a VIEW intent for the Uri passed as its second
        // argument and null for anything else, so the started activity's data is the URL the
        // command built.
        HomeTestApp.services["navigator"] = fake<Navigator> { name, args ->
            if (name == "getIntent") Intent(Intent.ACTION_VIEW, args[1] as Uri) else null
        }
        // A real activity taken through its setup lifecycle, so the command can start another
        // activity from it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // The action "bottomsheet" with "products" selects the products command from the factory's
        // result.
        HomeBottomSheetCommandFactory(activity).create().execute(Action("bottomsheet", "products"))

        // The next started activity carries the products web URL on the test domain.
        assertEquals("https://www.travel.example/app/shifu-products", shadowOf(activity).nextStartedActivity.dataString)
        // The tracking entry is the last recorded call, after the navigation.
        assertEquals("track SHOW SHIFU_LOCALWEB", HomeTestApp.calls.last())
    }
}
