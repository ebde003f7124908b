/*
 * Contract for a builder that collects component factories and combines their results into one
 * section, which create() may return as null.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section

import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

interface DespegarSectionFactory {

  fun addComponentFactory(componentFactory: DespegarComponentFactory)

  fun create(): DespegarSection?
}
