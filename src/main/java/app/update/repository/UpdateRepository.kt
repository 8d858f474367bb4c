/*
 * Passes update requests to RemoteDataSource. Both branches return the same ResultData object, so
 * Success and Error reach the caller unchanged.
 */
package app.update.repository

import app.update.datasource.RemoteDataSource
import com.talleto.wifi.wit.aide.bean.UpdateBean
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.base.ResultData

class UpdateRepository(private val  mainDatasource: RemoteDataSource) {
    suspend fun getUpdate (body:UpdateRequest):ResultData<UpdateBean> {
        val result= mainDatasource.getUpdateStatu(body);
         if(result is ResultData.Success){
             return result
         }
        return result
    }
}
