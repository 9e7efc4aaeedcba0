/*
 * Declares the HTTP endpoints as Retrofit suspend functions: three POSTs whose payloads come
 * wrapped in XLApiResult, and one GET that returns EveryDaySmileBean unwrapped.
 */
package app.network.api

import com.lf.wf.efficiency.bean.EveryDaySmileBean
import com.lf.wf.efficiency.bean.XLAgreeConfig
import com.lf.wf.efficiency.bean.XLFeedbackBean
import com.lf.wf.efficiency.bean.XLUpdateBean
import com.lf.wf.efficiency.bean.XLUpdateRequest
import com.lf.wf.efficiency.net.XLApiResult

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin's Map<String, Any> reaches Retrofit as a wildcard type, which Retrofit
 * rejects.
 */
@JvmSuppressWildcards
interface ApiService {
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun feedback(@Body bean: XLFeedbackBean): XLApiResult<String>

    @GET("xiaohua/pic")
    suspend fun everyDaySmile(@QueryMap params: Map<String, Any>): EveryDaySmileBean

    /**
     * This is a POST that sends no request body.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): XLApiResult<MutableList<XLAgreeConfig>>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun configInfoList(@Body request: XLUpdateRequest): XLApiResult<XLUpdateBean>
}
