/*
 * Exercises the inflaters that turn a component model into views. Each specific inflater is
 * checked for the view class it returns and the text it fills in. The top-level inflater is
 * checked for padding and margin at one screen density. The composite inflater is checked for
 * wiring its subtitle click to the component's actions. All inflaters share one invoker whose
 * manager knows only the clipboard command, so the composite test can observe the clipboard.
 * Models are decoded with Gson from inline JSON, so the keys in those strings must match the
 * model's serialized field names.
 */
package com.ixnerex.whitelabel.uicommon

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandManager
import com.ixnerex.whitelabel.uicommon.component.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.container.inflater.DespegarComponentInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.BannerInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarButtonInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarCompositeInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.TextInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.WarningInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ComponentInflatersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Only the clipboard factory, the one command that needs no app services. */
    private val invoker = CommandInvoker(object : CommandManager {
        // A single factory. The add methods below do nothing, so this set never grows during the
        // tests.
        override val commands = mutableSetOf<CommandFactory>(ClipboardCommandFactory(context))
        override fun addCommandFactories(commands: Set<CommandFactory>) {}
        override fun addCommandFactory(command: CommandFactory) {}
        // Finds the first factory whose actionType equals the action's and creates a new command
        // on each call. Any other type, for example navigate, gets null.
        override fun getCommand(action: Action): Command? =
            commands.firstOrNull { it.actionType == action.actionType }?.create()
    })

    /**
     * Gson fills the model by reflection from the JSON keys; fields absent from the string keep
     * whatever Gson leaves in them.
     */
    private fun component(json: String) = Gson().fromJson(json, DespegarComponent::class.java)

    @Test
    fun eachInflaterGivesTheViewOfItsType() {
        val text = TextInflater(context, invoker)
        // canInflate matches on the component's type string, so the text inflater accepts "text"
        // and turns down "banner".
        assertTrue(text.canInflate("text"))
        assertFalse(text.canInflate("banner"))
        // Setting "loading" to true is expected to make the loader visible next to the title.
        val textView = text.inflateModel(component("""{"type":"text","title":"Loading trips","loading":true}"""))
        assertEquals("Loading trips", textView.findViewById<TextView>(R.id.textView).text)
        assertEquals(View.VISIBLE, textView.findViewById<View>(R.id.loader).visibility)

        val warning = WarningInflater(context, invoker).inflateModel(component("""{"type":"warning","title":"No connection"}"""))
        assertTrue(warning is UiEvaMessage)
        assertEquals("No connection", warning.findViewById<TextView>(R.id.message).text)

        // The icon URL is not checked; only the title text is read back.
        val banner = BannerInflater(context, invoker).inflateModel(component("""{"type":"banner","title":"Offers","icon":"https://img.example/b.png"}"""))
        assertEquals("Offers", banner.findViewById<TextView>(R.id.simpleText).text)

        val button = DespegarButtonInflater(context, invoker).inflateModel(component("""{"type":"button","title":"Book"}"""))
        assertTrue(button is UiEvaButton)
        assertEquals("Book", button.findViewById<TextView>(R.id.uiEvaButtonText).text)
    }

    @Test
    @Config(qualifiers = "ldpi")
    fun buttonMarginsAndPaddingOnALowDensityScreen() {
        // The top-level inflater chooses the button inflater from the "button" type and returns a
        // nullable view, hence the non-null assertion.
        val button = DespegarComponentInflater(context, invoker).inflateModel(component(
            """{"type":"button","title":"Book","paddings":[{"type":"TOP","length":12}]}"""))!!
        // Both numbers are pixel values at the ldpi density set by the Config qualifier above. The
        // same model gives other values at another density, so the qualifier and these
        // expectations must change together.
        assertEquals(64, button.paddingTop)
        // The cast fails unless the inflater gives the button LinearLayout layout params.
        assertEquals(474, (button.layoutParams as LinearLayout.LayoutParams).topMargin)
    }

    @Test
    fun compositeSubtitleRunsTheComponentActions() {
        // The subtitle shows the code, and the actions list holds a clipboard action with the same
        // value.
        val view = DespegarCompositeInflater(context, invoker).inflateModel(component(
            """{"type":"composite","title":"Booking code","subtitle":"XK42P",
               "actions":[{"type":"clipboard","value":"XK42P"}]}"""))
        assertEquals("Booking code", view.findViewById<TextView>(R.id.compositeText).text)
        // The actions run through the shared invoker when the subtitle is clicked; clicking the
        // whole view is not what is tested.
        view.findViewById<TextView>(R.id.compositeSubtitle).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("XK42P", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
