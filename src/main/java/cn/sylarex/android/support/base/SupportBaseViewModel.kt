/*
 * Base view model that lets code on any thread ask the observing fragment to show or close a
 * loading dialog by posting to two LiveData fields. It also offers toast and reflective repository
 * helpers. The lifecycle callbacks have empty bodies that subclasses can override.
 */
package cn.sylarex.android.support.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.sylarex.android.support.extensions.showToast
import cn.sylarex.android.support.util.AppUtils

open class SupportBaseViewModel : ViewModel(), SupportBaseObserver {

    /**
     * 用于给当前的Activity显示加载中对话框
     */
    val mLoadingDialogShowLiveData = MutableLiveData<Pair<String?, Boolean>>()

    /**
     * 用于关闭当前加载中对话框
     */
    val mLoadingDialogDismissLiveData = MutableLiveData<Boolean>()

    /**
     * 关闭加载中对话
     */
    fun dismissLoadingDialog() {
        // postValue may be called from any thread; delivery happens on the main thread, and
        // several posts before delivery collapse into the last one.
        mLoadingDialogDismissLiveData.postValue(true)
    }

    /**
     * 显示加载中对话
     */
    fun showLoadingDialog(msg: String? = null, cancelable: Boolean = true) {
        mLoadingDialogShowLiveData.postValue(Pair(msg, cancelable))
    }

    fun showToast(msg: String? = null, isLong: Boolean = false) {
        AppUtils.appContext.showToast(msg, isLong)
    }

    inline fun <reified R> getRepository(): R? {
        return try {
            // Needs a public no-argument constructor; any failure is printed and turned into null.
            R::class.java.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(source: LifecycleOwner) {}

    override fun onDestroy(source: LifecycleOwner) {}

    override fun onPause(source: LifecycleOwner) {}

    override fun onResume(source: LifecycleOwner) {}

    override fun onStart(source: LifecycleOwner) {}

    override fun onStop(source: LifecycleOwner) {}

}
