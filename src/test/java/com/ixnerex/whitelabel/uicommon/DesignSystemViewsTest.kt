/*
 * Checks three design-system views (a button, a driver tag and a message box) through their
 * setters, reading the results back from child views by id. The button's right icon shows when it
 * gets an image URL and hides when given a null drawable. The driver's style sets its text colour.
 * The message shows its title only after message text has been set.
 */
package com.ixnerex.whitelabel.uicommon

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.uicommon.component.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver
import com.ixnerex.whitelabel.uicommon.component.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesignSystemViewsTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun buttonShowsItsTextAndIcon() {
        val button = UiEvaButton(context)
        button.setText("Search")
        // Only the icon's visibility is checked; the image itself is not expected to load.
        button.setImageButton("https://img.example/search.png")
        assertEquals("Search", button.findViewById<TextView>(R.id.uiEvaButtonText).text)
        assertEquals(View.VISIBLE, button.findViewById<ImageView>(R.id.uiEvaButtonRightIcon).visibility)
        // A null drawable hides the icon again, so a button can drop an icon it showed before.
        button.setDrawable(null)
        assertEquals(View.GONE, button.findViewById<ImageView>(R.id.uiEvaButtonRightIcon).visibility)
    }

    @Test
    fun driverTakesTheTextColourOfItsStyle() {
        val driver = UiEvaDriver(context)
        driver.setText("Benefit")
        // BENEFITS is expected to give the success_900 colour. The colour is resolved with
        // ContextCompat so that two colour ints are compared, not a resource id.
        driver.setStyle(DriverType.BENEFITS)
        // Any drawable, even a transparent colour, is expected to make the left icon visible.
        driver.setDrawable(ColorDrawable(0))
        val text = driver.findViewById<TextView>(R.id.driverText)
        assertEquals("Benefit", text.text)
        assertEquals(ContextCompat.getColor(context, R.color.success_900), text.currentTextColor)
        assertEquals(View.VISIBLE, driver.findViewById<ImageView>(R.id.uiDriverLeftIcon).visibility)
    }

    @Test
    fun messageShowsTitleOnlyWithAMessage() {
        val message = UiEvaMessage(context)
        message.setTitle("Heads up")
        // setTitle called before any message leaves the title gone. The same call after setMessage
        // shows it, so the call order matters.
        assertEquals(View.GONE, message.findViewById<TextView>(R.id.title).visibility)
        message.setMessage("Your flight changed")
        message.setTitle("Heads up")
        assertEquals(View.VISIBLE, message.findViewById<TextView>(R.id.title).visibility)
        assertEquals("Your flight changed", message.findViewById<TextView>(R.id.message).text)
    }
}
