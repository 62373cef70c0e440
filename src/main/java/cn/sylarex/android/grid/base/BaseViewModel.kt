/*
 * Common parent for this app's view models, adding nothing to SupportBaseViewModel.
 */
package cn.sylarex.android.grid.base

import cn.sylarex.android.support.base.SupportBaseViewModel

abstract class BaseViewModel : SupportBaseViewModel() {

}
