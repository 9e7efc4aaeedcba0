package app.core.base.feature.module

import com.lf.wf.efficiency.viewmodel.MainViewModel

import app.network.repo.MainRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Definition that builds the view model from the repository resolved in the scope
object MainInit : (Scope, DefinitionParameters) -> MainViewModel {
    /**
     * Ignores the definition parameters; Koin throws at resolution if no MainRepository definition
     * is visible from this scope.
     */
    override fun invoke(receiver: Scope, it: DefinitionParameters) = MainViewModel(
        receiver.get<MainRepository>()
    )
}
