/*
 * Builds MyAccountViewModel from loyalty, badge, account and observer dependencies that are
 * created once when the factory is constructed. Every ViewModel this factory creates therefore
 * shares those same instances.
 */
package com.ixnerex.whitelabel.account.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepository
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver

class MyAccountViewModelFactory(context: Context): ViewModelProvider.Factory {
	private val loyaltyService = LoyaltyService.create()
	/**
	 * The loyalty repository is built on the service instance from the line above, so both live as
	 * long as the factory.
	 */
	private val loyaltyRepository: LoyaltyRepository = LoyaltyRepositoryImpl(loyaltyService)
	private val badgeAdapter: BadgeAdapter = BadgeAdapterImpl(BadgesRepositoryImpl.getInstance())
	
	private val authenticationObserver: AuthenticationObserver = AuthenticationObserver()
	private val changeCountryObserver: ChangeCountryObserver = ChangeCountryObserver()
	
	private val myAccountRepository: MyAccountRepository = MyAccountRepositoryImpl.getInstance()
	
	/**
	 * The requested class is ignored and a MyAccountViewModel is always returned, cast unchecked
	 * to T.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return MyAccountViewModel(
			myAccountRepository = myAccountRepository,
			loyaltyRepository = loyaltyRepository,
			badgeAdapter = badgeAdapter,
			authenticationObserver = authenticationObserver,
			changeCountryObserver = changeCountryObserver
		) as T
	}
}
