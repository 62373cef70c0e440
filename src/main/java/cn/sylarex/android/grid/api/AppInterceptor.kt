package cn.sylarex.android.grid.api

import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.support.api.interceptor.ApiBaseInterceptor

/**
 * APIClient执行网络访问的预处理操作类
 *
 */
class AppInterceptor : ApiBaseInterceptor() {
    override fun getApplicationId(): String {
        return "cn.sylarex.android.grid"
    }

    override fun getVersionName(): String {
        return "1.0"
    }

    /**
     * 用户标识
     */
    override fun getUserId(): String {
        return UserDataManager.userId
    }

    /**
     * 用户TOKEN
     */
    override fun getUserToken(): String {
        return UserDataManager.userToken
    }

}
