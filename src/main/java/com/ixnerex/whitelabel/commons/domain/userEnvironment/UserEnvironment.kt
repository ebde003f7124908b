/*
 * Declares saving and removing a nullable agency ID and reading the last stored DerbiaStatus,
 * which may be null.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface UserEnvironment {
    fun removeAgencyID()
    fun saveAgencyID(agencyId: String?)
    fun readLastUserDerbiaStatus(): DerbiaStatus?
}
