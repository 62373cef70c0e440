/*
 * Base activity for this app: after the parent's pre-layout step, ARouter injects route extras
 * into the activity's fields, and clicks do nothing by default, so subclasses override onViewClick
 * only when needed.
 */
package cn.sylarex.android.grid.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import cn.sylarex.android.support.base.SupportBaseActivity
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : SupportBaseActivity<VB, VM>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewClick(v: View) {
    }

    /**
     * Subclasses overriding this must call super, or route injection is skipped.
     */
    override fun onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout()
        // 注入路由参数
        ARouter.getInstance().inject(this)
    }


}
