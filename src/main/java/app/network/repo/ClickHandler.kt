package app.network.repo

import app.network.repo.datasource.FeedbackRemoteDataSource

/**
 * Without val, the data source is visible only to initializers, not members.
 */
class ClickHandler(mainDatasource: FeedbackRemoteDataSource) {


}
