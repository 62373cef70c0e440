/*
 * Splash screen that starts SplashViewModel's countdown and waits for its jump signal. When the
 * observed value becomes true, it opens LoginActivity and finishes itself.
 */
package cn.sylarex.android.grid.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.databinding.ActivitySplashBinding
import cn.sylarex.android.grid.ui.user.LoginActivity
import cn.sylarex.android.grid.ui.viewmodel.SplashViewModel
import cn.sylarex.android.support.util.StatusBarUtils

/**
 * 启动页
 */
class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this activity is not the task root, as when the launcher starts it again over a
        // running task, it is closed so the existing task stays in front.
        if (!isTaskRoot) {
            finish()
        }
    }

    override fun onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout()
        StatusBarUtils.clearShadowMask(window)
    }


    override fun initViews() {
        mViewModel.isEnableToJump().observe(this, Observer {
            // Comparing with true lets null or false values pass without navigating.
            if (it == true) {
                LoginActivity.startActivity(mActivity)
                finish()
            }
        })
        mViewModel.startCountDown()

    }

}
