/*
 * Builds a spinner of countries for a "countrySelection" component. When the user picks a
 * different country, it stores that country through the repository and runs the component's
 * actions. The country list is loaded once, at construction, and every inflateModel call reuses
 * the same adapter. inflateModel also stores the component in a field that the selection listener
 * reads, so only the most recently inflated component's actions run.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter.CountryArrayAdapter
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCountrySelectorBinding

class CountrySelectorInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    companion object {
        private const val COMPONENT_TYPE = "countrySelection"
    }

    /**
     * inflateModel writes this field and the listener reads it; it stays null until the first
     * inflation.
     */
    private var component: DespegarComponent? = null

    private val countryArrayAdapter by lazy {
        CountryArrayAdapter()
    }

    private val abstractApplication by lazy {
        AbstractApplication.getInstance()
    }

    private val countryRepository by lazy {
        CountryRepositoryImpl(application = abstractApplication)
    }

    /**
     * This is evaluated at construction, which forces the lazy repository and the application
     * instance right away.
     */
    private val countries = countryRepository.getCountries()

    private val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Because of this comparison, a selection that matches the stored country, such as the
            // one set by setSelection below, neither updates the country nor runs actions.
            if (countries[position].code != currentCountryCode()) {
                countryRepository.updateCountry(countries[position])
                invoker.execute(component?.actions)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            Log.d("CountrySelector", "User does not select any country")
        }
    }

    override fun canInflate(componentType: String): Boolean {
        return COMPONENT_TYPE == componentType
    }

    private fun currentCountryCode(): String? = AbstractApplication.getInstance().applicationServices.environment.countryCode

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarCountrySelectorBinding.inflate(LayoutInflater.from(context))

        this.component = component

        component.text?.let {
            binding.title.text = it
            binding.title.visibility = View.VISIBLE
        }

        val countryCode = currentCountryCode()
        // This is the position of the stored country in the list. For example, code "AR" at
        // position 3 gives 3; a null code, or one not in the list, falls back to 0, the first
        // entry.
        val index = countryCode?.let { code ->
            countries.find { it.code == code }?.let {
                countries.indexOf(it)
            }
        } ?: 0

        binding.spCountrySelector.adapter = countryArrayAdapter
        countryArrayAdapter.changeDataSet(countries)

        binding.spCountrySelector.setSelection(index)
        binding.spCountrySelector.onItemSelectedListener = onItemSelectedListener

        return binding.root
    }
}
