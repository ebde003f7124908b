/*
 * Login state of the user and whether this installation is new.
 */
package com.ixnerex.inappmessages.commons.model

data class UserState(
    val isLoggedIn: Boolean,
    val newInstallation: Boolean
)
