package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/** The my-account screen from the backend: its header and the body's sections. */
data class MyAccountModel(
    val header: MyAccountHeader? = null,
    val bodyContent: MyAccountBodyContent? = null
)

/**
 * Body sections in the backend's list order; null when the body has none.
 */
data class MyAccountBodyContent(
    val sections: List<DespegarSection>? = null
)
