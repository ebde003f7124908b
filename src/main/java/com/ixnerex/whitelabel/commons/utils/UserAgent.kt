package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** The app's user agent: the debug one when set, else the system's with the app's name and version. */
object UserAgent {
    fun buildUserAgent(): String {
        val applicationServices = AbstractApplication.instance.applicationServices
        // The debug agent wins. Otherwise, e.g. "Dalvik/2.1.0 Brand/1.2.3"; trim drops the leading
        // space when http.agent is unset.
        return applicationServices.debugContext.getCustomUserAgent()
            ?: "${System.getProperty("http.agent").orEmpty()} ${applicationServices.brandName}/${AndroidUtils.getAppVersion()}".trim()
    }
}
