package com.ixnerex.whitelabel.commons.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A fragment to open in a container activity, with its arguments. */
data class FragmentInfo(
    val fragmentClass: Class<out Fragment>,
    val fragmentArguments: Bundle
)
