/*
 * Fetches update status through the service built by RetrofitClient(2) and turns the response into
 * ResultData. Code 200 gives Success with its data; any other code gives Error holding an
 * IOException with the server message.
 */
package app.update.datasource

import com.talleto.wifi.wit.aide.api.RetrofitClient
import com.talleto.wifi.wit.aide.bean.UpdateBean
import com.talleto.wifi.wit.aide.bean.UpdateRequest
import com.talleto.wifi.wit.aide.bean.base.ResultData
import com.talleto.wifi.wit.aide.util.safeApiCall
import java.io.IOException

class RemoteDataSource {
    /**
     * The repository calls this entry point. updateStatu does not catch exceptions, so call
     * failures are left to safeApiCall.
     */
    suspend fun getUpdateStatu (body:UpdateRequest): ResultData<UpdateBean> = safeApiCall {
        updateStatu(body)
    }

    suspend fun  updateStatu(body: UpdateRequest): ResultData<UpdateBean> {
        val result= RetrofitClient(2).getService().getUpdate(body)
        return if (result.code== 200){
            ResultData.Success(result.data);
        } else {
            ResultData.Error(IOException("Failed to ${result.message}"))
        }
    }
}
