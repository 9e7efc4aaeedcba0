package app.efficiency.di.module.viewmodel

import app.network.repo.MainRepository
import app.network.repo.FeedbackRepository
import app.network.repo.SplashRepository
import com.lf.wf.efficiency.repo.datasource.RemoteDataSource
import org.koin.dsl.module

/**
 * The data source and the repositories the view models are built from.
 */
val RepositoryModule = module {
    single { RemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
}
