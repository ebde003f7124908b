/*
 * Shows an AlertDialog whose title, message and button labels come from the fragment arguments set
 * by showDialog. Subclasses override onPositiveClick to act on the positive button. Because
 * onCreateDialog reads the texts from the arguments, they are available again when the fragment is
 * recreated.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A title, message and two buttons; the positive one calls onPositiveClick, the negative one closes. */
open class BaseDialogFragment : DialogFragment() {

    /**
     * By default the positive button only closes the dialog.
     */
    open fun onPositiveClick() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when no arguments are set, so instances should be shown through
        // showDialog.
        val arguments = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments.getString(TITLE))
            .setMessage(arguments.getString(MESSAGE))
            .setNegativeButton(arguments.getString(NEGATIVE)) { _, _ -> dismiss() }
            .setPositiveButton(arguments.getString(POSITIVE)) { _, _ -> onPositiveClick() }
            .create()
    }

    companion object {
        private const val TITLE = "BaseDialogFragment.title"
        private const val MESSAGE = "BaseDialogFragment.message"
        private const val NEGATIVE = "BaseDialogFragment.negative"
        private const val POSITIVE = "BaseDialogFragment.positive"

        fun showDialog(
            fragmentActivity: FragmentActivity,
            dialog: BaseDialogFragment,
            tag: String,
            title: String,
            message: String,
            negativeOption: String,
            positiveOption: String,
            bundle: Bundle
        ) {
            // The caller's bundle is changed in place and can carry extra arguments for
            // subclasses. The four text keys overwrite any entries of the same name in it.
            dialog.arguments = bundle.apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putString(NEGATIVE, negativeOption)
                putString(POSITIVE, positiveOption)
            }
            // The tag lets callers find the shown dialog in the activity's supportFragmentManager.
            dialog.show(fragmentActivity.supportFragmentManager, tag)
        }
    }
}
