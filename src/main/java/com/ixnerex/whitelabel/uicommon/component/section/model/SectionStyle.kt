/*
 * Picks a section's holder; its ordinal is the view type, and BLANK stands in for a null style.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

enum class SectionStyle {
    BLANK,
    CARD,
    H1_DEFAULT,
    H1_BENEFIT,
    H2_DEFAULT,
    H2_BENEFIT,
    H3_DEFAULT,
    H3_SELECTED,
    H3_BENEFIT
}
