/*
 * Contract for loading the account screen's model; the result may be null.
 */
package com.ixnerex.whitelabel.account.repository.myaccount

import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel

interface MyAccountRepository {
    suspend fun getAccountModel(): MyAccountModel?
}
