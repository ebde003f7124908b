/*
 * Collects the screen's events in one sealed hierarchy, so a when over them can cover all six
 * cases. ShowLoading carries a flag, the three Load cases carry payloads that may be null, and
 * ReloadView and RestartApplication carry none.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto

/** What the account screen is told to show or do. */
sealed class MyAccountViewState {
    data class ShowLoading(val isLoading: Boolean) : MyAccountViewState()
    data class LoadUserSession(val accountUserSession: AccountUserSessionDto?) : MyAccountViewState()
    data class LoadMyAccountModel(val myAccountModel: MyAccountModel?) : MyAccountViewState()
    data class LoadLoyaltyModel(val loyaltyDto: LoyaltyDto?) : MyAccountViewState()
    object ReloadView : MyAccountViewState()
    object RestartApplication : MyAccountViewState()
}
