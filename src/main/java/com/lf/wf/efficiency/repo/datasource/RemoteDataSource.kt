/*
 * Fetches feedback for suspend callers: feedback runs requestFeedback inside callSuspend, which
 * builds the API client and maps its reply to Success or Error.
 */
package com.lf.wf.efficiency.repo.datasource

import com.lf.wf.efficiency.api.XLNetWork
import com.lf.wf.efficiency.bean.XLFeedbackBean
import com.lf.wf.efficiency.bean.base.XLResultData
import com.lf.wf.efficiency.net.XLApiResult
import com.lf.wf.efficiency.util.callSuspend
import java.io.IOException

class RemoteDataSource {
    suspend fun feedback(bean: XLFeedbackBean): XLResultData<String?> {
        return callSuspend {
            requestFeedback(bean)
        }
    }

    suspend fun requestFeedback(bean: XLFeedbackBean): XLResultData<String?> {
        val api = XLNetWork(1).createApi()
        val result: XLApiResult<String> = api.feedback(bean)
        // Only code 200 gives Success, and its data may be null; any other code becomes an
        // IOException carrying the server message.
        return if (result.code == 200)
            XLResultData.Success(result.data)
        else
            XLResultData.Error(IOException("Failed to get feedback" + result.message))
    }
}
