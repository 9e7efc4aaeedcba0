/*
 * Declares a repository built from a RemoteDataSource, with no methods or properties.
 */
package app.network.repo

import com.lf.wf.efficiency.repo.datasource.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource) {


}
