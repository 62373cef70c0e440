/*
 * Checks the shared networking rules. It covers how handleException turns each kind of failure
 * into an ApiException code and message, how launchApi routes a response to its success or failure
 * callback, and which status strings count as success. It also covers which headers AppInterceptor
 * adds. Every coroutine runs on Dispatchers.Unconfined, so each call finishes before the next
 * assertion reads the captured result.
 */
package cn.sylarex.android.grid

import cn.sylarex.android.grid.api.AppInterceptor
import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.standin.ApiServerStandIn
import cn.sylarex.android.support.api.ApiBaseResponse
import cn.sylarex.android.support.util.APIAES
import okhttp3.OkHttpClient
import okhttp3.Request
import cn.sylarex.android.support.api.ApiResponse
import cn.sylarex.android.support.api.exception.ApiException
import cn.sylarex.android.support.extensions.handleException
import cn.sylarex.android.support.extensions.launchApi
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Runs handleException and returns what it passed to the callback. The !! fails the test if
     * the callback was not reached during the call.
     */
    private fun mapped(e: Throwable): ApiException {
        var result: ApiException? = null
        scope.handleException(e, { result = it }, Dispatchers.Unconfined, Dispatchers.Unconfined)
        return result!!
    }

    /**
     * A Retrofit HttpException for a 500 reply whose error body is the given text, used to check
     * where the message comes from.
     */
    private fun httpError(body: String) = HttpException(Response.error<Any>(500, body.toResponseBody()))

    @Test
    fun failuresMapToTheirCodes() {
        // Codes by failure type: a connect failure gives 1003, a timeout 1004, a JSON parse error
        // 1001, and an IllegalStateException 1000. UnknownHostException is checked by its message,
        // whose trailing -2 is part of the expected text.
        assertEquals("1003", mapped(ConnectException()).code)
        assertEquals("网络异常，请检查网络后重试(-2)", mapped(UnknownHostException()).msg)
        assertEquals("1004", mapped(SocketTimeoutException()).code)
        assertEquals("1001", mapped(JsonParseException("bad")).code)
        assertEquals("1000", mapped(IllegalStateException("x")).code)
        // An HTTP error with a JSON body gives code 1005 and takes the body's msg, with the HTTP
        // status kept separately. A body that is not JSON falls back to a message built from the
        // status.
        val withMsg = mapped(httpError("""{"status":"500","msg":"服务器忙"}"""))
        assertEquals("1005", withMsg.code)
        assertEquals("服务器忙", withMsg.msg)
        assertEquals(500, withMsg.httpErrorCode)
        assertEquals("服务器异常：500", mapped(httpError("not json")).msg)
        // An ApiException passed in comes back as the same instance, not rewrapped.
        val passed = ApiException("42", "own")
        assertTrue(mapped(passed) === passed)
    }

    @Test
    fun launchApiReportsRefusalsAndMissingData() {
        var failure: ApiException? = null
        var success: String? = null
        // failure is reset before each run so a value left from an earlier case cannot satisfy the
        // next assertion; success is not reset.
        fun run(response: ApiResponse<String>) {
            failure = null
            scope.launchApi<String>({ response }, { success = it }, { failure = it }, Dispatchers.Unconfined, Dispatchers.Unconfined)
        }
        // Status "0" counts as success under the rules below, yet with no data the call reports
        // code 1006.
        run(ApiResponse<String>().apply { status = "0" })
        assertEquals("1006", failure!!.code)
        // A status that is not a success becomes the failure code, with the response's msg as the
        // message.
        run(ApiResponse<String>().apply { status = "7"; msg = "拒绝" })
        assertEquals("7", failure!!.code)
        assertEquals("拒绝", failure!!.msg)
        run(ApiResponse<String>().apply { status = "success"; data = "ok" })
        assertEquals("ok", success)
        assertEquals(null, failure)
    }

    @Test
    fun successIsZeroOrTheWordSuccess() {
        // This pins the case rule: "success" and "Success" pass, but "SUCCESS" and "1" do not.
        fun ok(status: String) = ApiBaseResponse().apply { this.status = status }.isSuccess
        assertTrue(ok("0") && ok("success") && ok("Success"))
        assertFalse(ok("") || ok("1") || ok("SUCCESS"))
    }

    @Test
    fun interceptorAddsItsHeadersAndKeepsARequestsOwnToken() {
        // The ApiServerStandIn instance records each request it receives. It is stopped in finally
        // so a failed assertion does not leave it running.
        val server = ApiServerStandIn()
        try {
            // A stored user token is set up first, so a request without its own token header gets
            // this one.
            UserDataManager.setUserToken(UserLoginResp().apply { token = "user-token" })
            val client = OkHttpClient.Builder().addInterceptor(AppInterceptor()).build()
            val url = "https://api-test.example:44144/collectionMain/verificationCode/getCode"
            client.newCall(Request.Builder().url(url).build()).execute().close()
            client.newCall(Request.Builder().url(url).header("token", "own").build()).execute().close()
            // Destructuring takes the header maps of the first two recorded requests, in the order
            // they were recorded.
            val (plain, own) = server.requests.map { it.second }
            assertEquals("user-token", plain["Token"])
            assertEquals("own", own["Token"])
            assertEquals("1.0", plain["Version"])
            // Expected values are built by calling encrypt on the plain text, which works because
            // APIAES gives the same output for the same input.
            assertEquals(APIAES.encrypt("sylarex_wssn_apk://cn.sylarex.android.grid/1.0"), plain["Sylarex-client"])
            assertEquals(APIAES.encrypt("sylarex_wssn_,"), plain["Sylarex-position"])
        } finally {
            server.stop()
        }
    }
}
