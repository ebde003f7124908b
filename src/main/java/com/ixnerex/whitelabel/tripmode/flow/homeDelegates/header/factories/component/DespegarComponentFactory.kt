/*
 * Contract for a builder of one component, where create() may return null.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

interface DespegarComponentFactory {

  fun create(): DespegarComponent?
}
