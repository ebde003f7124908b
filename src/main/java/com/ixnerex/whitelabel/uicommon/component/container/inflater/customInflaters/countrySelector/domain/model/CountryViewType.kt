/*
 * Renders each Country as a tappable row. createViewHolder inflates the row binding, and
 * onBindViewHolder writes the name, picks a flag drawable from the country code and sends taps to
 * the CountrySelectorClick given at construction. getViewType returns the VIEW_TYPE constant.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.utils.FlagResourceLocator
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlAdapterCountryItemBinding
import java.util.Locale

class CountryViewType(
    private val context: Context,
    private val clickListener: CountrySelectorClick
) : AbstractRecyclerViewType<Country, CountryViewType.CountryHolder>() {

    companion object {
        const val VIEW_TYPE = "Country"
    }

    inner class CountryHolder(val binding: WlAdapterCountryItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface CountrySelectorClick {
        fun onCountryClick(country: Country)
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself. This uses
     * the context parameter, while binding uses the constructor's context.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder =
        CountryHolder(WlAdapterCountryItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(item: Country, holder: CountryHolder) {
        val binding = holder.binding
        binding.countryName.text = item.name
        binding.apply {
            // The drawable name is lowercased with Locale.ROOT, so the result does not depend on
            // the device locale. A code of "AR" yields "flag_ar", and R.drawable.flag_default goes
            // to the locator as its third argument.
            flag.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    FlagResourceLocator.getDrawableResId(
                        "flag_${item.code.lowercase(Locale.ROOT)}",
                        context,
                        R.drawable.flag_default
                    ),
                    null
                )
            )
            // The listener is set on every bind and replaces the old one, so a recycled row
            // reports the country it now shows.
            container.setOnClickListener { clickListener.onCountryClick(item) }
        }
    }

    override fun getViewType() = VIEW_TYPE
}
