package app.core.base.feature.module

import com.lf.wf.efficiency.viewmodel.SplashViewModel

import app.network.repo.SplashRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Definition that builds the view model from the repository resolved in the scope
object SplashInit : (Scope, DefinitionParameters) -> SplashViewModel {
    /**
     * Ignores the definition parameters; Koin throws at resolution if no SplashRepository
     * definition is visible from this scope.
     */
    override fun invoke(receiver: Scope, it: DefinitionParameters) = SplashViewModel(
        receiver.get<SplashRepository>()
    )
}
