/*
 * Builds a card-style section with one small list container of flight header components. Callers
 * register component factories first with addComponentFactory. Then create() runs each factory in
 * registration order and keeps only the non-null results.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section

import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import java.util.UUID

internal class TripModeHeaderFlightSectionFactory : DespegarSectionFactory {

  private val componentBuilders = mutableListOf<DespegarComponentFactory>()

  override fun addComponentFactory(componentFactory: DespegarComponentFactory) {
    componentBuilders.add(componentFactory)
  }

  /**
   * Factories run again on every create() call, so their side effects, such as tracking, repeat. A
   * factory added later shows up only in sections built after it. With no factories, the container
   * is empty.
   */
  override fun create(): DespegarSection {
    return DespegarSection(
      id = UUID.randomUUID().toString(),
      style = SectionStyle.CARD,
      containers = mutableListOf(
        DespegarContainer(
          "",
          template = ContainerTemplate.LIST,
          style = ComponentStyle.SMALL,
          components = componentBuilders.mapNotNull { it.create() }.toMutableList()
        )
      )
    )
  }
}
