/*
 * Checks that the command manager turns each action's type string into the matching command, and
 * that the invoker runs a list of actions against a real activity. The manager is first queried
 * directly. Then a navigate action and a clipboard action go through the invoker, and their
 * effects are read back: the next activity started and the system clipboard. A type with no
 * command, "login" here, yields null rather than an error.
 */
package com.ixnerex.whitelabel.uicommon

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommand
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommandManagerTest {
    @Test
    fun actionTypesTurnIntoTheirCommands() {
        // A fully set-up activity is needed because the navigate command starts an activity, and
        // the Robolectric shadow of this same activity records it for the later check.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = BaseCommandManager(activity)
        assertTrue(manager.getCommand(Action("navigate", "tel:+5411")) is NavigateCommand)
        // For show_component the value is a URL whose query holds category and action parameters;
        // only the command class is checked here.
        assertTrue(manager.getCommand(Action("show_component", "https://track?category=a&action=show")) is TrackCommand)
        assertTrue(manager.getCommand(Action("clipboard", "X")) is ClipboardCommand)
        assertNull(manager.getCommand(Action("login", null)))

        val invoker = CommandInvoker(manager)
        // Both effects are checked afterwards, so every action in the list has to reach its
        // command, not only the first.
        invoker.execute(listOf(Action("navigate", "tel:+5411"), Action("clipboard", "XK42P")))
        val dial = shadowOf(activity).nextStartedActivity
        // A tel: value is expected to become a dial intent carrying the same URI, not a direct
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+5411", dial.dataString)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("XK42P", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
