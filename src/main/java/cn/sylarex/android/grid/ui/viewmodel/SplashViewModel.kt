/*
 * Holds a LiveData flag that lets the splash screen move on; startCountDown posts true at once,
 * with no timer here.
 */
package cn.sylarex.android.grid.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.sylarex.android.grid.base.BaseViewModel

/**
 * message:启动页View-Model
 */
class SplashViewModel : BaseViewModel() {
    private val isEnableToJump = MutableLiveData<Boolean>()
    fun isEnableToJump(): MutableLiveData<Boolean> {
        return isEnableToJump
    }

    fun startCountDown() {
        isEnableToJump.postValue(true)
    }
}
