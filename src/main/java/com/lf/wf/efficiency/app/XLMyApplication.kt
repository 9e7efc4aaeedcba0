/*
 * Stores itself as the process-wide context in onCreate, then starts Koin with the repository and
 * view model modules. initCore is left for a later call.
 */
package com.lf.wf.efficiency.app

import android.app.Application
import android.content.Context
import app.efficiency.di.module.viewmodel.RepositoryModule
import app.efficiency.di.module.viewmodel.ViewModelsModule
import com.lorretec.support.utils.LuckManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class XLMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, since getContext throws UninitializedPropertyAccessException
        // until this line runs.
        instance = this
        startKoin {
            androidContext(this@XLMyApplication)
            modules(listOf(RepositoryModule, ViewModelsModule))
        }
    }

    /**
     * Starts what the user agreement gates: the ad SDK, called once the user has agreed.
     */
    fun initCore() {
        LuckManager.getInstance().initLuckSDK(this)
    }

    companion object {
        private lateinit var instance: XLMyApplication

        @JvmStatic
        fun getContext(): Context = instance
    }
}
