/*
 * Returns an instance of type T for the given service class.
 */
package com.ixnerex.whitelabel.commons.core.api.service

interface ServiceFactory {
    fun <T> create(service: Class<T>): T
}
