/*
 * Supplies HomeViewModel with its constructor arguments, built once per factory: a repository from
 * HomeRepositoryFactory and new authentication and trip-mode observers.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryFactory

/**
 * Factory for create [HomeViewModel] because it contains defined constructor
 */
class HomeViewModelFactory(context: Context) : ViewModelProvider.Factory {

    private val homeRepository: HomeRepository = HomeRepositoryFactory.create(context)
    private val authenticationObserver = AuthenticationObserver()
    private val tripModeObserver = TripModeObserver()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every call, for any modelClass, returns a new HomeViewModel sharing the same repository
        // and observers; the cast to T is unchecked.
        return HomeViewModel(homeRepository, authenticationObserver, tripModeObserver) as T
    }
}
