/*
 * Wraps ApiManager calls for the login screen, showing a loading dialog around login and SMS
 * requests and turning failures into toasts. A successful login saves the token and phone through
 * UserDataManager before the caller's callback runs. After an SMS code is sent, a one-second
 * ticker in viewModelScope publishes the remaining seconds through smsCodeCountDownLiveData.
 */
package cn.sylarex.android.grid.ui.user

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.sylarex.android.grid.api.ApiManager
import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.grid.base.BaseViewModel
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.support.api.exception.ApiException
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * 登录
 */
class LoginViewModel : BaseViewModel() {

    /**
     * Seconds left before another SMS code may be requested. It counts from 60 down to 0.
     */
    val smsCodeCountDownLiveData = MutableLiveData<Int>()

    fun login(
        phone: String,
        password: String,
        smsCode: String,
        graphicCode: String,
        graphicCodeId: String,
        onSuccessListener: (UserLoginResp) -> Unit,
        onFailListener: (ApiException) -> Unit
    ) {
        showLoadingDialog("登录中", false)
        ApiManager.login(viewModelScope, phone, password, smsCode, graphicCode, graphicCodeId, {
            dismissLoadingDialog()
            // Token and lastLoginName are stored before onSuccessListener runs, so the next screen
            // and the next login prefill can read them.
            UserDataManager.setUserToken(it)
            UserDataManager.lastLoginName = phone
            onSuccessListener(it)
        }, {
            dismissLoadingDialog()
            showToast(it.msg)
            onFailListener(it)
        })
    }

    fun getGraphicCode(
        onSuccessListener: (codeId: String, photo: Bitmap) -> Unit,
        onFailListener: (ApiException) -> Unit
    ) {
        ApiManager.getGraphicCode(viewModelScope, onSuccessListener, onFailListener)
    }

    fun getSmsCode(phone: String) {
        showLoadingDialog(null, false)
        ApiManager.getSmsCode(viewModelScope, phone, {
            dismissLoadingDialog()
            viewModelScope.launch {
                var seconds = 60
                // A zero initial delay makes the first tick immediate. The 61 ticks post 60, 59 …
                // 0, with the last one about 60 seconds after the send succeeds.
                val ticker = ticker(1000, 0)
                try {
                    repeat(61) {
                        ticker.receive()
                        smsCodeCountDownLiveData.postValue(seconds)
                        seconds--
                    }
                } finally {
                    // Closes the ticker's channel even when viewModelScope is cancelled during the
                    // countdown.
                    ticker.cancel()
                }
            }
        }, {
            dismissLoadingDialog()
            showToast(it.msg)
        })
    }

    override fun onCreate(source: LifecycleOwner) {
        super.onCreate(source)
    }

    override fun onDestroy(source: LifecycleOwner) {
        super.onDestroy(source)
    }
}
