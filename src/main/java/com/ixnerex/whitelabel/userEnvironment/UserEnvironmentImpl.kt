/*
 * Implements UserEnvironment by delegating to two stores. The last Derbia status comes from
 * DerbiaRepository, and the agency id is saved to or removed from SiteSharedPreferences.
 */
package com.ixnerex.whitelabel.userEnvironment

import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.services.SiteSharedPreferences
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepository

class UserEnvironmentImpl(
    private val derbiaRepository: DerbiaRepository,
    private val siteSharedPreferences: SiteSharedPreferences
) : UserEnvironment {

    override fun readLastUserDerbiaStatus(): DerbiaStatus? = derbiaRepository.getDerbiaStatus()

    /**
     * A null agency id is ignored and leaves any stored id in place; removeAgencyID is the way to
     * clear it.
     */
    override fun saveAgencyID(agencyId: String?) {
        agencyId?.let { siteSharedPreferences.saveAgencyId(it) }
    }

    override fun removeAgencyID() {
        siteSharedPreferences.removeAgency()
    }
}
