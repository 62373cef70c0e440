/*
 * Carries a failed API call's code and message as strings, taken from a reply's status and msg or
 * given directly; some constructors also keep the raw reply text and an HTTP status code. The
 * companion's codes from 999 to 1099 name kinds of failure, such as connection, timeout and parse
 * errors.
 */
package cn.sylarex.android.support.api.exception

import cn.sylarex.android.support.api.ApiBaseResponse
import cn.sylarex.android.support.extensions.safe

class ApiException : Exception {
    var code: String = ""
        private set

    var msg: String = ""
        private set

    var responseString: String? = null

    var httpErrorCode: Int = 0

    constructor(response: ApiBaseResponse) : this(response.status, response.msg)

    /**
     * Same as the one-argument form but also keeps the raw reply text, while httpErrorCode stays
     * 0.
     */
    constructor(response: ApiBaseResponse, responseString: String?) : this(response.status, response.msg) {
        this.responseString = responseString
    }

    /**
     * The Int code becomes its decimal string, so 1003 gives "1003", and msg is passed through
     * safe() first.
     */
    constructor(code: Int, msg: String?) : this("" + code, msg.safe())
    constructor(code: String, msg: String) : super(msg) {
        this.code = code
        this.msg = msg
    }

    constructor(code: String, msg: String, httpErrorCode: Int,
                responseString: String?) : super(msg) {
        this.code = code
        this.msg = msg
        this.responseString = responseString
        this.httpErrorCode = httpErrorCode
    }

    companion object {
        /**
         * 其它未知错误
         */
        const val UN_KNOWN_ERROR = 1000
        /**
         * 数据为空
         */
        const val EMPTY_DATA = 999
        /**
         * 服务器数据解析失败
         */
        const val ANALYTIC_SERVER_DATA_ERROR = 1001
        /**
         * 数据解析自己遇到错误
         */
        const val ANALYTIC_CLIENT_DATA_ERROR = 1002
        /**
         * 网络错误
         */
        const val CONNECT_ERROR = 1003
        /**
         * 网络超时
         */
        const val TIME_OUT_ERROR = 1004
        /**
         * HTTP 错误
         */
        const val HTTP_ERROR = 1005

        /**
         * HTTP body为空
         */
        const val SERVER_RESPONSE_BODY_EMPTY = 1006

        const val API_RESPONSE_ERROR = 1099
    }

}
