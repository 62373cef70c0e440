/*
 * Holds the login result: user id, name, phone, token and first-login flag, each starting as an
 * empty string or false rather than null.
 */
package cn.sylarex.android.grid.api.resp

/**
 * 登录返回实体
 *
 */
class UserLoginResp {
    /**
     * 登录用户标识
     */
    var userId = ""

    /**
     * 登录用户姓名
     */
    var username = ""

    /**
     * 登录用户手机号
     */
    var userPhone = ""

    /**
     * 请求TOKEN
     */
    var token = ""

    /**
     * 是否首次登录
     */
    var isFirstLogin = false

    /**
     * Prints only isFirstLogin, token and userId; username and userPhone are left out.
     */
    override fun toString(): String {
        return "UserLoginResp(isFirstLogin=$isFirstLogin, token='$token', userId='$userId')"
    }
}
