/*
 * Claims links whose URI path is a single top-level product section, such as hotels or flights in
 * several languages. It opens the navigator's intent for that link with home kept in the back
 * stack.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeSearchBoxNavResolver : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        link ?: return false
        // Only the path is tested, so host and query are ignored, and a link with no path is not
        // claimed.
        Uri.parse(link)?.path?.let { return regex.matches(it) } ?: return false
    }

    override fun navigate(link: String?, context: Context) {
        AbstractApplication.instance.applicationServices.navigator.getIntent(
            context, Uri.parse(link)
        )?.let { intent ->
            AbstractApplication.instance.applicationServices.navigator.startActivityWithHomeInStack(context, intent)
        }
    }

    companion object {
        /**
         * Allows one listed segment plus an optional trailing slash. For example, /vuelos and
         * /vuelos/ match, while /vuelos/abc does not.
         */
        private val regex = ("^/(hoteles|hoteis|hotels|vuelos|passagens-aereas|flights|paquetes|pacotes|packages|alquileres-temporarios|" +
            "alugueis-por-temporada|alquileres-vacacionales|rentas-vacacionales|actividades|atracoes-turisticas|autos|carros|cars|asistencia-al-viajero|" +
            "seguro-viagem|seguro-de-viaje|traslados|transfer)/?\$").toRegex()
    }
}
