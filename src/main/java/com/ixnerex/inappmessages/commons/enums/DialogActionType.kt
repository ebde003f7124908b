/*
 * Dialog action kinds, each carrying a string alias.
 */
package com.ixnerex.inappmessages.commons.enums

enum class DialogActionType(val alias: String) {
    SHOW("show"),
    CLICK("click"),
    DISMISS("dismiss"),
    AUTO_DISMISS("autoDismiss"),
    RESPONSE("response")
}
