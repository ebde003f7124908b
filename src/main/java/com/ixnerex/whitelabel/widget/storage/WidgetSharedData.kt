package com.ixnerex.whitelabel.widget.storage

import android.content.Context
import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.WidgetDto

/**
 * The content the home-screen widget draws, shared between the widget manager and the provider.
 */
class WidgetSharedData private constructor(private val sharedPreferences: SharedPreferences) {

    fun saveWidgetDTO(dto: WidgetDto) {
        sharedPreferences.edit().putString(WIDGET_DTO_KEY, GsonParser.gson.toJson(dto)).apply()
    }

    fun getWidgetDTO(): WidgetDto? =
        sharedPreferences.getString(WIDGET_DTO_KEY, null)?.let { GsonParser.gson.fromJson(it, WidgetDto::class.java) }

    companion object {
        private const val WIDGET_SHARED_DATA = "widget_shared_data"
        private const val WIDGET_DTO_KEY = "widget_dto_key"

        @Volatile
        private var instance: WidgetSharedData? = null

        fun getInstance(context: Context): WidgetSharedData =
            instance ?: synchronized(this) {
                instance ?: WidgetSharedData(
                    context.applicationContext.getSharedPreferences(WIDGET_SHARED_DATA, Context.MODE_PRIVATE)
                ).also { instance = it }
            }
    }
}
