package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context

/**
 * [NavigationResolver] interfaz asociada a cualquer clase que quiera manejar los links para navegar.
 */
interface NavigationResolver {

    /**
     * [canResolve] bandera para determinar si se puede navegar.
     *
     * @param link la url a navegar.
     * @param context el [Context] para la navegación.
    */
    fun canResolve(link: String?, context: Context? = null): Boolean

    /**
     * [navigate] metodo que maneja la navigacion.
     *
     * @param link La URL a navegar.
     * @param context El [Context] usado para navigar.
     */
    fun navigate(link: String?, context: Context)
}
