/*
 * Chains addParams calls into a map, then build turns it into a UTF-8 JSON request body through
 * Gson.
 */
package cn.sylarex.android.support.api

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RequestBodyBuilder {
    private val paramsMap: HashMap<String, Any> = HashMap()

    fun addParams(key: String, value: Any?): RequestBodyBuilder {
        // Null values are dropped, and a repeated key keeps the last value.
        if (value != null) {
            paramsMap[key] = value
        }
        return this
    }

    fun build(): RequestBody {
        return Gson().toJson(paramsMap)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
