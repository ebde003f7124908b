package com.ixnerex.whitelabel.home.ui.country.account

import android.content.Context
import android.content.Intent
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity

/** The country picker of my account: the same list; a new country restarts home with it. */
class CountrySelectorAccountActivity : CountrySelectorOnBoardingActivity() {

    /**
     * Unlike the first start, no onboarding follows: home is started again so that it picks up the
     * saved country.
     */
    override fun onCountrySaved() {
        val navigator = AbstractApplication.instance.applicationServices.navigator
        navigator.safeStartActivity(this, navigator.getRestartHomeIntent(this))
        // Finishing means going back from home does not return to the picker.
        finish()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, CountrySelectorAccountActivity::class.java)
    }
}
