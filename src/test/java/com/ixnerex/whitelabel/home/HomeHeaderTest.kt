/*
 * Compose tests for the home header on Robolectric: HeaderButtons and HeaderProducts get parts of
 * a HomeDto plus a callback, and each test records the links of the actions that reach that
 * callback when the views are clicked. The rule chain runs its ExternalResource before the compose
 * rule launches ComponentActivity. That resource resets HomeTestApp's services and registers the
 * activity with the shadow package manager. Header buttons are plain Android views found by
 * walking the window's view tree, while the product strip is reached through Compose semantics
 * nodes.
 */
package com.ixnerex.whitelabel.home

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.home.newHome.domain.ButtonView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderButtons
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderProducts
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApp::class)
class HomeHeaderTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            HomeTestApp.reset("AR")
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The activity is added to the shadow package manager so the compose rule can resolve
            // it when launching.
            shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
                name = ComponentActivity::class.java.name; packageName = app.packageName
            })
        }
    }).around(compose)

    @Test
    fun headerButtonsAndProductsStripRunTheirActions() {
        val ran = mutableListOf<String?>()
        val dto = HomeDto(
            headerButton = listOf(EvaButtonView(ButtonView(text = "Trips"), listOf(Action("navigate", "app://trips")))),
            products = listOf(DespegarComponent(id = "p1", title = "Flights", actions = listOf(Action("navigate", "app://flights")))),
            buttonMore = DespegarComponent(id = "more", title = "More", actions = listOf(Action("bottomsheet", "products")))
        )
        compose.setContent {
            Column {
                HeaderButtons(dto, dto.headerButton) { actions -> ran += actions.map { it.link } }
                HeaderProducts(dto.products, dto.buttonMore) { actions -> ran += actions.map { it.link } }
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))

        // single() also asserts that exactly one UiEvaButton exists; the click is run on the UI
        // thread.
        compose.runOnUiThread { views(compose.activity.window.decorView).filterIsInstance<UiEvaButton>().single().performClick() }
        // Nodes with a click action come in tree order: the Flights product first, then the More
        // button, whose bottomsheet action carries the link products.
        val strip = compose.onAllNodes(hasClickAction())
        strip[0].performClick()
        strip[1].performClick()
        compose.waitForIdle()

        assertEquals(listOf("app://trips", "app://flights", "products"), ran)
    }

    @Test
    fun aRefreshedHeaderButtonRunsItsNewActions() {
        val ran = mutableListOf<String?>()
        fun dto(link: String) = HomeDto(headerButton = listOf(EvaButtonView(ButtonView(text = link), listOf(Action("navigate", link)))))
        // This is snapshot state, so assigning home recomposes HeaderButtons with the new DTO.
        var home by mutableStateOf(dto("app://old"))
        compose.setContent { HeaderButtons(home, home.headerButton) { actions -> ran += actions.map { it.link } } }
        home = dto("app://new")
        compose.waitForIdle()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        compose.runOnUiThread { views(compose.activity.window.decorView).filterIsInstance<UiEvaButton>().single().performClick() }
        // Only the new link appears: the click runs the actions of the latest composition, not
        // those captured by the first one.
        assertEquals(listOf("app://new"), ran)
    }

    /**
     * Builds a depth-first list of a view followed by all its descendants; a view that is not a
     * group gives just itself.
     */
    private fun views(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
