/*
 * Holds the LiveData that the web activity observes: url for pages or javascript: calls to load,
 * and jumpIntent for intents paired with the permissions they need. It builds the page bridge from
 * the activity and itself, and turns phone and image-upload requests into these events.
 */
package cn.sylarex.android.grid.ui.web

import android.Manifest
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.sylarex.android.grid.api.ApiManager
import cn.sylarex.android.grid.base.BaseViewModel
import cn.sylarex.android.grid.javascript.SylaRexJavascriptInterface

class WebViewViewModel : BaseViewModel() {
    val url: MutableLiveData<String> = MutableLiveData<String>()

    val jumpIntent: MutableLiveData<Pair<Array<String>, Intent>> = MutableLiveData<Pair<Array<String>, Intent>>()

    fun getJavascriptInterface(activity: WebViewActivity): Any {
        return SylaRexJavascriptInterface(activity, this)
    }

    /**
     * ACTION_CALL places the call directly, so the intent is paired with CALL_PHONE for the
     * activity to check before starting it.
     */
    fun callPhone(phone: String) {
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:$phone")
        }
        jumpIntent.postValue(Pair(arrayOf(Manifest.permission.CALL_PHONE), intent))
    }

    fun uploadImage(path: String) {
        showLoadingDialog()
        // Either way the loading dialog is dismissed first. On success, the uploaded file's url is
        // passed to the page's acceptImgUrl through the url LiveData; on failure, the error
        // message is shown as a toast.
        ApiManager.uploadFile(viewModelScope, path = path, onSuccessListener = {
            dismissLoadingDialog()
            url.value = "javascript:acceptImgUrl('$it')"
        }, onFailListener = {
            dismissLoadingDialog()
            showToast(it.msg)
        })
    }
}
