// Stand-in for the sign-in SDK's brand settings (com.ixnerex.whitelabel.auth.api.config.BrandConfig),
// which no registry serves; the members the app's AuthInitializer.AuthBrandConfig implements.
package com.ixnerex.whitelabel.auth.api.config

interface BrandConfig {
    val athThemeResId: Int
    val brandLogoResId: Int
    val brandName: String
    val buttonSignUpTextColorId: Int
    fun getPrivacyPolicyUrl(): String
}
