/*
 * Gathers network settings: two string keys, connect, read and write timeouts, and the host.
 * Reading host goes through defaultHost to BASE_HOST.
 */
package cn.sylarex.android.grid.constant

object UrlConstatns {

    const val KEY_API_SERVER_URL = "key_api_server_URL"
    const val KEY_API_SERVER_IS_TEST = "key_api_server_is_test"
    /**
     * 默认超时时间
     */
    const val DEFAULT_CONNECT_TIME_OUT: Long = 30

    /**
     * 默认读取超时时间
     */
    const val DEFAULT_READ_TIME_OUT: Long = 60

    /**
     * 默认写入超时时间
     */
    const val DEFAULT_WRITE_TIME_OUT: Long = 60

    var serverIsTest = false

    /**
     * Reads defaultHost on every access, so host always equals BASE_HOST.
     */
    var host: String
        get() {
            return defaultHost
        }
        set(url) {

        }

    private const val BASE_HOST = "https://api-test.example:44144/"
    private const val TEST_BASE_HOST = "https://test.example:880"

    val defaultHost: String
        get() {
            return BASE_HOST
        }
}
