/*
 * Robolectric tests for the web bottom sheet. openSurvey starts BottomSheetWebActivity from a deep
 * link, drains the main looper so the sheet fragment is attached, and returns the activity
 * together with the WebView inside the sheet's dialog. post plays the page's side: it calls the
 * JavaScript interface the sheet registered on that WebView, then drains the looper again so any
 * reaction has run before the assertions. setUp resets the home test app for BR and registers
 * loyalty and content services that answer every call with null. The last test builds
 * ShifuBottomSheetResolver directly, with its own bridge and home repository.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.home.HomeTestApp
import com.ixnerex.whitelabel.home.fake
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver.ShifuBottomSheetResolver
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.PostMessageListenerHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApp::class)
class BottomSheetWebTest {
    private val surveyUrl = "file:///android_asset/features/surveys/YNQ/index.html"

    @Before
    fun setUp() {
        HomeTestApp.reset("BR")
        HomeTestApp.services["loyaltyManager"] = fake<LoyaltyManager> { _, _ -> null }
        HomeTestApp.services["contentManager"] = fake<ContentManagerBridge> { _, _ -> null }
    }

    private fun openSurvey(): Pair<BottomSheetWebActivity, WebView> {
        val intent = BottomSheetWebActivity.getIntent(AbstractApplication.instance, Uri.parse("https://www.travel.example/app/survey"))
        val activity = Robolectric.buildActivity(BottomSheetWebActivity::class.java, intent).setup().get()
        // Idling lets posted work, such as the fragment transaction, finish before the fragment
        // list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws unless exactly one fragment is attached, so any extra fragment on this
        // activity breaks every test here.
        val sheet = activity.supportFragmentManager.fragments.single() as BottomSheetWebFragment
        return activity to sheet.requireDialog().findViewById(com.ixnerex.whitelabel.R.id.webview)
    }

    /**
     * Messages go through the interface object the WebView exposes to JavaScript, so they take the
     * same route as messages posted by the loaded page.
     */
    private fun post(webView: WebView, message: String) {
        (shadowOf(webView).getJavascriptInterface(PostMessageListenerHandler.INTERFACE_NAME) as PostMessageListenerHandler)
            .postMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun surveySheetLoadsItsPageAndHandsItTheLanguageDataWhenLoaded() {
        val (_, webView) = openSurvey()
        assertEquals(surveyUrl, shadowOf(webView).lastLoadedUrl)

        // Robolectric does not run the page, so the page-finished callback is invoked by hand to
        // trigger the script that hands over the data.
        shadowOf(webView).webViewClient.onPageFinished(webView, surveyUrl)

        val js = shadowOf(webView).lastEvaluatedJavascript
        // Passing js as the failure message prints the whole evaluated script when the check
        // fails.
        assertTrue(js, js.contains("const jsonData = {\"question\": \"Você gosta do app?\""))
        assertTrue(js.contains("loadContent();"))
    }

    @Test
    fun unknownNameAndBadJsonAreIgnored() {
        val (activity, webView) = openSurvey()

        // A well-formed message with an unrecognised name must not act on its dismiss parameter,
        // and text that is not JSON must not throw.
        post(webView, """{"name":"webview.unknown","parameters":{"type":"dismiss_view"}}""")
        post(webView, "not json")

        // The activity neither finishes nor starts another one, which shows that both messages
        // were dropped.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun shifuResolverGivesTheProductsComponentAndTheLastHomeModel() = runBlocking {
        val bridge = fake<ContentManagerBridge> { name, args ->
            if (name == "getComponentUrl") "cm://${args.take(5).joinToString("/")}" else null
        }
        // Only getHomeLastModel returns a model. Its eTag e1 shows which model was serialized in
        // the JSON check.
        val home = fake<HomeRepository> { name, _ -> if (name == "getHomeLastModel") HomeDomainModel(eTag = "e1") else null }
        val resolver = ShifuBottomSheetResolver(testEnvironment("AR"), bridge, AbstractApplication.instance, home)

        assertTrue(resolver.canResolve(Uri.parse("https://www.travel.example/app/shifu-products")))
        assertEquals("cm://shifu-products/index/html/es/AR", resolver.resolveUrl())
        // The expected JSON holds only eTag, so the assertion requires that the model's other
        // fields are left out of the output.
        assertEquals("""{"eTag":"e1"}""", resolver.getJsonContent(AbstractApplication.instance))
    }
}
