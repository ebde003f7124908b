package com.ixnerex.whitelabel.commons.fragment

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/** A container activity that opens links only with these navigation types (null: any). */
interface RestrictedNavigationFragmentContainer {
    /**
     * Null means no restriction; a set lists the only types allowed.
     */
    val restrictToNavigationTypes: Set<NavigationType>?
}
