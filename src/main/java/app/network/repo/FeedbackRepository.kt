/*
 * Sends a feedback submission through RemoteDataSource and hands back whatever XLResultData it
 * produces.
 */
package app.network.repo

import com.lf.wf.efficiency.bean.XLFeedbackBean
import com.lf.wf.efficiency.bean.base.XLResultData
import com.lf.wf.efficiency.repo.datasource.RemoteDataSource

class FeedbackRepository(
    private val feedbackRemoteDataSource: RemoteDataSource
) {

    suspend fun feedback(bean: XLFeedbackBean): XLResultData<String?> {
        val response = feedbackRemoteDataSource.feedback(bean)
        // Both branches return the response unchanged, so success and failure reach the caller
        // alike.
        return when (response) {
            is XLResultData.Success -> {
                response
            }

            else -> {
                response
            }
        }
    }

}
