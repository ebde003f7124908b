/*
 * Builds BoardingPassViewModel with its dependencies. The repository from getInstance and one
 * response adapter are held per factory and shared by every view model it creates, while a fresh
 * product-info use case is made each time.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheck
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepository
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepositoryImpl

internal class BoardingPassViewModelFactory(
    private val connectionCheck: BoardingPassConnectionCheck,
) : ViewModelProvider.Factory {

    private val boardingPassRepository: BoardingPassRepository = BoardingPassRepositoryImpl.getInstance()
    private val adapter: BoardingPassResponseAdapter = BoardingPassResponseAdapterImpl()

    /**
     * The requested modelClass is not consulted, so the cast holds only when it asks for
     * BoardingPassViewModel or a supertype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BoardingPassViewModel(
            connectionCheck,
            BoardingPassViewUseCase(adapter, boardingPassRepository),
            BoardingPassProductInfoUseCase.create()
        ) as T
    }
}
