package com.ixnerex.whitelabel.commons.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.R

/** Shows the fragment in the activity's R.id.container, on the back stack when asked. */
fun FragmentActivity.pushFragment(fragment: Fragment, addToStack: Boolean) {
    // Replace removes the fragment the container held; without the back stack, Back won't bring it
    // back.
    supportFragmentManager.beginTransaction()
        .replace(R.id.container, fragment)
        .apply { if (addToStack) addToBackStack(null) }
        .commit()
}
