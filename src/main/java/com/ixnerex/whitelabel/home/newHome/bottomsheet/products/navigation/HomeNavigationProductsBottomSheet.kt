/*
 * Resolves navigation links for the products bottom sheet by opening them in an activity and
 * closing the sheet. A link is accepted only for the context given at construction. A valid web
 * URL is opened, then the dismiss callback runs and a breadcrumb is logged. A null or malformed
 * link is reported as an exception instead.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

import android.content.Context
import android.net.Uri
import android.util.Patterns
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

class HomeNavigationProductsBottomSheet(
    private val homeNavigationSearchContext: Context?,
    private val navigationBottomSheetDismiss:HomeNavigationProductsBottomSheetDismiss,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker,
    private val navigator: Navigator = AbstractApplication.instance.applicationServices.navigator
) : NavigationResolver {

    companion object {
        private const val CALLER = "shifu"
        private const val EXCEPTION_MESSAGE = "shifu invalid url"
        private const val ATTRIBUTE_URL = "url"
    }

    override fun canResolve(link: String?, context: Context?): Boolean {
        // Compares by equality, so a null stored context matches only a null caller context; the
        // link is not checked here.
        return this.homeNavigationSearchContext == context
    }

    override fun navigate(link: String?, context: Context) {
        if (link != null) {
            // Patterns.WEB_URL also accepts text with no scheme, such as "example.com/x", which
            // reaches the navigator as a scheme-less Uri.
            if(Patterns.WEB_URL.matcher(link).matches())  {
                context.startActivity(navigator.getIntent(context, Uri.parse(link)))
                navigationBottomSheetDismiss.onDismiss()
                exceptionTracker.trackBreadcrumb("SHIFU", mapOf(ATTRIBUTE_URL to link))
            }else{
                exceptionTracker.trackException(Exception(EXCEPTION_MESSAGE), CALLER, EXCEPTION_MESSAGE, mapOf(ATTRIBUTE_URL to link))
            }
        }else{
            exceptionTracker.trackException(Exception(EXCEPTION_MESSAGE), CALLER, EXCEPTION_MESSAGE, mapOf(ATTRIBUTE_URL to "null"))
        }
    }

}
