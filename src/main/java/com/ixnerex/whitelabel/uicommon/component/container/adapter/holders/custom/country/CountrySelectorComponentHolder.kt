/*
 * Shows a spinner of countries loaded once per holder and keeps it pointed at the environment's
 * current country code. bind stores the component and invoker, fills the adapter, selects the
 * current country and then attaches the listener. When the user picks a different country, the
 * listener saves it through the repository and runs the component's actions with the stored
 * invoker, so nothing acts before the first bind.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.country

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter.CountryArrayAdapter
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCountrySelectorBinding
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class CountrySelectorComponentHolder(parent: ViewGroup) :
  BaseComponentHolder<DespegarCountrySelectorBinding>(parent, DespegarCountrySelectorBinding::inflate) {

  private var component: DespegarComponent? = null
  private var invoker: CommandInvoker? = null
  private val countryArrayAdapter: CountryArrayAdapter by lazy { CountryArrayAdapter() }
  private val abstractApplication: AbstractApplication by lazy { AbstractApplication.instance }
  private val countryRepository: CountryRepositoryImpl by lazy { CountryRepositoryImpl(abstractApplication) }
  /**
   * Evaluated at construction, so it forces the lazy repository and application instance up front;
   * every bind and every selection index into this same list.
   */
  private val countries = countryRepository.getCountries()

  /**
   * Read on each call rather than cached, so the listener compares against whatever code the
   * environment holds when the selection happens.
   */
  private fun currentCountryCode() = AbstractApplication.instance.applicationServices.environment.countryCode

  override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
    with(binding) {
      component = item
      this@CountrySelectorComponentHolder.invoker = invoker

      item.text?.let {
        title.text = it
        title.visibility = View.VISIBLE
      }

      spCountrySelector.adapter = countryArrayAdapter
      countryArrayAdapter.changeDataSet(countries)
      val selectedCountry = currentCountryCode()?.let { currentCountry ->
        countries.find { it.code == currentCountry }
      }
      // Falls back to the first entry when the current country is not listed
      spCountrySelector.setSelection(selectedCountry?.let { countries.indexOf(it) } ?: 0)
      // The single listener instance reads component and invoker from fields, so rebinding the
      // holder points it at the newest item.
      spCountrySelector.onItemSelectedListener = onItemSelectedListener
    }

    super.bind(item, invoker)
  }

  private val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
      parent: AdapterView<*>?,
      view: View?,
      position: Int,
      id: Long
    ) {
      // Example: if the current code matches the entry at position 2, a callback for position 2
      // does nothing, so reporting the already selected country runs no actions.
      val isSelectedItemDifferentFromCurrentCountry =
        countries[position].code != currentCountryCode()

      if (isSelectedItemDifferentFromCurrentCountry) {
        countryRepository.updateCountry(countries[position])
        invoker?.execute(component?.actions)
      }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
      LogInstrumentation.d("CountrySelector","User does not select any country")
    }

  }


}
