/*
 * Declares the Retrofit endpoints the app calls, each a suspend function whose relative path is
 * resolved against the client's base URL. Requests carry form fields, a caller-built body or one
 * multipart part; the upload part must carry its own name, since Retrofit allows no name on a
 * MultipartBody.Part parameter.
 */
package cn.sylarex.android.grid.api

import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.support.api.ApiOperaterResponse
import cn.sylarex.android.support.api.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * API请求接口
 *
 */
interface AppApiService {
    /**
     * Sends the phone number as one form-encoded field named phone.
     */
    @FormUrlEncoded
    @POST("collectionMain/verificationCode/login")
    suspend fun getSmsCode(@Field("phone") phone: String): ApiOperaterResponse

    @GET("collectionMain/verificationCode/getCode")
    suspend fun getGraphicCode(): Call<ResponseBody>

    /**
     * The body is sent as given, so the caller sets its content type and encoding.
     */
    @POST("collectionMain/user/login")
    suspend fun login(@Body requestBody: RequestBody): ApiResponse<UserLoginResp>

    /**
     * 通用上传文件接口
     *
     * @param file 文件
     */
    @Multipart
    @POST("collectionThirdApi/file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ApiResponse<String>
}
