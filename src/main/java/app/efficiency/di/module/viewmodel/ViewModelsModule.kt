/*
 * Registers three view models in a Koin module, so the container builds each one when a screen
 * asks for it.
 */
package app.efficiency.di.module.viewmodel

import com.lf.wf.efficiency.viewmodel.FeedbackViewModel
import com.lf.wf.efficiency.viewmodel.MainViewModel
import com.lf.wf.efficiency.viewmodel.SplashViewModel

import app.core.base.feature.module.MainInit
import app.core.base.feature.module.SplashInit

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ViewModelsModule = module {
    // The constructor's single argument is resolved by type from the Koin graph when the view
    // model is created.
    viewModel { FeedbackViewModel(get()) }
    // Uses SplashInit as the creation definition instead of a lambda.
    viewModel<SplashViewModel>(definition = SplashInit)
    viewModel<MainViewModel>(definition = MainInit)
}
