package com.ixnerex.whitelabel.commons.auth

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession

/** A sign-in callback that does nothing on any outcome; subclasses override what they need. */
open class BaseStartLoginAuthCallback : BasicAuthCallback<UserSession> {
    /**
     * The session may be null; a subclass's override must handle that.
     */
    override fun onSuccess(result: UserSession?) {}
    override fun onFailure(t: Throwable?) {}
    override fun onDismiss() {}
}
