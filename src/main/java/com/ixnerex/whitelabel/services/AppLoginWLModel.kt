package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.model.LoginWLModel

/** The sign-in settings as remote config AND_LOGINWL_CONFIG holds them (Gson target). */
class AppLoginWLModel : LoginWLModel()
