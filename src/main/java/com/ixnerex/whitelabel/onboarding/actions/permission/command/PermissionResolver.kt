/*
 * Contract for one permission kind: canResolver matches a link, and execute requests that
 * permission.
 */
package com.ixnerex.whitelabel.onboarding.actions.permission.command

interface PermissionResolver {

    fun canResolver(link: String): Boolean

    fun execute()
}
