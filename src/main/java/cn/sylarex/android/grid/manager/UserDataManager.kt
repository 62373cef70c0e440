/*
 * Keeps the logged-in user's token, id, name and phone in memory only, while the last login name
 * is persisted through a DataStoreImpl store created on first use. setUserToken has to run after a
 * login before the getters return anything but empty strings. No method here clears these values,
 * so they stay until another login overwrites them or the process ends.
 */
package cn.sylarex.android.grid.manager

import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.support.util.DataStoreImpl

object UserDataManager {

    private const val SP_APP_DATA_NAME = "sp_app_data"
    private const val SP_USER_DATA_NAME = "sp_user_data"
    private var userToken: String = ""
    private var userId: String = ""
    private var userName: String = ""
    private var userPhone: String = ""

    /**
     * Created lazily, so the store is opened only when lastLoginName is first read or written.
     */
    private val appData: DataStoreImpl by lazy {
        DataStoreImpl(SP_APP_DATA_NAME)
    }

    /**
     * 上次登录的姓名
     */
    var lastLoginName: String
        get() = appData.getStringBlock("key_last_login_name", "")
        set(value) = appData.putStringBlock("key_last_login_name", value)

    /**
     * 设置用户登录数据
     */
    fun setUserToken(result: UserLoginResp) {
        userToken = result.token
        userId=result.userId
        userName=result.username
        userPhone=result.userPhone
    }

    /**
     * 用户登录数据
     */
    fun getCurrentUserPhone(): String {
        return userPhone
    }

    /**
     * 用户登录数据
     */
    fun getCurrentUserRealName(): String {
        return userName
    }

    /**
     * 用户Token
     */
    fun getUserToken(): String {
        return userToken
    }

    /**
     * 用户ID
     */
    fun getUserId(): String {
        return userId
    }

}
