/*
 * Turns repository results and app events into one stream of MyAccountViewState for the screen to
 * collect. updateView emits five states in a fixed order inside viewModelScope. Each of the two
 * listener callbacks emits a single state with tryEmit. The constructor registers the view model
 * on both observers, so events can arrive as soon as it is created, even before the screen starts
 * collecting.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountViewState
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepository
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Loads the account screen: the model, then the session, then the loyalty card. A sign-in or
 * sign-out asks the screen to reload; a country change asks it to restart the app.
 */
class MyAccountViewModel(
    private val myAccountRepository: MyAccountRepository,
    private val loyaltyRepository: LoyaltyRepository,
    private val badgeAdapter: BadgeAdapter,
    authenticationObserver: AuthenticationObserver,
    changeCountryObserver: ChangeCountryObserver,
    private val config: ConfigService = AccountConfigService
) : ViewModel(), AuthenticationObserver.AuthenticationListener, ChangeCountryObserver.ChangeCountryListener {

    /**
     * The flow has no replay, so a collector sees only states emitted after it subscribes. The 16
     * extra slots let tryEmit succeed while collectors lag; if the buffer is full and a collector
     * is still pending, tryEmit returns false and the state is lost.
     */
    private val _state = MutableSharedFlow<MyAccountViewState>(extraBufferCapacity = 16)
    val state: Flow<MyAccountViewState> = _state

    private val exceptionHandler = MyAccountViewModelExceptionHandler(CoroutineExceptionHandler.Key)

    init {
        authenticationObserver.setAuthenticationListener(this)
        changeCountryObserver.changeCountryListener = this
    }

    /**
     * Every call starts a new coroutine, so two quick calls may interleave their states. If a
     * repository call throws, none of the states after it are emitted, including
     * ShowLoading(false).
     */
    fun updateView() {
        viewModelScope.launch(exceptionHandler) {
            _state.emit(MyAccountViewState.ShowLoading(true))
            _state.emit(MyAccountViewState.LoadMyAccountModel(myAccountRepository.getAccountModel()))
            _state.emit(MyAccountViewState.LoadUserSession(if (config.isLoggedIn) config.sessionDto else null))
            _state.emit(MyAccountViewState.LoadLoyaltyModel(loyaltyRepository.getLoyalty()))
            _state.emit(MyAccountViewState.ShowLoading(false))
        }
    }

    override fun onAuthenticationEvent() {
        // The listener callbacks are not suspending, so they use tryEmit and depend on the extra
        // buffer of _state.
        _state.tryEmit(MyAccountViewState.ReloadView)
    }

    override fun onChangeCountryEvent() {
        _state.tryEmit(MyAccountViewState.RestartApplication)
    }
}
