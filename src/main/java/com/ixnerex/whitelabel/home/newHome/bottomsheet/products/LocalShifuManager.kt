/*
 * Opens the products web page in an activity after recording a show interaction. The navigator,
 * environment and tracker are read from the application's services once, when the object is first
 * used, so the application instance must be ready before any call.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object LocalShifuManager {

    private const val SHIFU_LOCALWEB = "SHIFU_LOCALWEB"
    private val navigator: Navigator =
        AbstractApplication.instance.applicationServices.navigator
    private val environment: AbstractAppEnvironment =
        AbstractApplication.instance.applicationServices.environment
    private val mobileInteractionsTracker =
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker

    fun showLocalShifu(context: Context){
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, SHIFU_LOCALWEB)
        // Falls back to a fixed host when the environment gives no domain, so a URL is always
        // built.
        val domain = environment.webKitDomain() ?: "www.storefront.example"
        val urlUri = "https://$domain/app/shifu-products"
        context.startActivity(navigator.getIntent(context, Uri.parse(urlUri)))
    }

}
