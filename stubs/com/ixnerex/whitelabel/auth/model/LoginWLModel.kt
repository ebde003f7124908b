// Stand-in for the sign-in SDK's login configuration (com.ixnerex.whitelabel.auth.model.LoginWLModel),
// which no registry serves. Open, as the app's AppLoginWLModel extends it and Gson fills it from the
// remote config "AND_LOGINWL_CONFIG"; the app switches the Google logins off on it.
package com.ixnerex.whitelabel.auth.model

open class LoginWLModel {
    var companyId: String? = null
    var loginCompanyId: String? = null
    var domain: String? = null
    var google: Boolean = true
    var googleOneTap: Boolean = true
}
