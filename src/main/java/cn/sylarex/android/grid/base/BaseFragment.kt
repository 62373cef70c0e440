/*
 * Base fragment for this app whose click handler does nothing by default, so subclasses override
 * onViewClick only when they need it.
 */
package cn.sylarex.android.grid.base

import android.view.View
import androidx.viewbinding.ViewBinding
import cn.sylarex.android.support.base.SupportBaseFragment

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : SupportBaseFragment<VB, VM>() {
    override fun onViewClick(v: View) {
    }

}
