package com.ixnerex.whitelabel.commons.domain.uri.handler

/** How a resolved screen is opened: pushed in the current stack or shown as a modal. */
enum class NavigationType {
    /**
     * Containers may allow only some types; see RestrictedNavigationFragmentContainer.
     */
    PUSH,
    MODAL
}
