/*
 * Base of the campaign dialogs: subclasses supply the binding, gravity, theme, close handling and
 * listeners, and DialogFragment's lifecycle calls them in order. The theme is set in onCreate, the
 * binding created in onCreateView and only then are customizeDialog and setClickListeners run, so
 * both may use binding; window size, gravity and flags are set in onStart, once the dialog window
 * exists.
 */
package com.ixnerex.inappmessages.commons.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * A campaign dialog: full width, placed by getGravity, themed by getStyle (its animations), with
 * the screen behind it still usable. Cancelling it (back, outside) is its close event.
 */
abstract class DialogBase<SELF : DialogBase<SELF, B>, B : ViewBinding> : DialogFragment() {

    protected lateinit var binding: B

    abstract fun getBindingClass(): B

    abstract fun getGravity(): Int

    abstract fun getStyle(): Int

    abstract fun customizeDialog()

    abstract fun onCloseEvent()

    abstract fun setClickListeners()

    abstract fun getDialogTag(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, getStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getBindingClass()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customizeDialog()
        setClickListeners()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(getGravity())
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // No dimming, and FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the
            // screen behind.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A plain dismiss() does not pass here, only cancellation.
        onCloseEvent()
    }

    open fun show(manager: FragmentManager) {
        show(manager, getDialogTag())
    }
}
