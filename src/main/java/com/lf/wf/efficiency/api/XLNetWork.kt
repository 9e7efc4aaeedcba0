package com.lf.wf.efficiency.api

import app.network.api.ApiService
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.app.XLMyApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of the app's server. Types 1 and 2 both use the one base URL setting.
 */
class XLNetWork(type: Int) {

    fun createApi(): ApiService {
        return Retrofit.Builder()
            .baseUrl(XLMyApplication.getContext().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
