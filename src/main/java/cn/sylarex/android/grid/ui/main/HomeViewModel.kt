/*
 * View model for HomeFragment, with no members beyond BaseViewModel.
 */
package cn.sylarex.android.grid.ui.main

import cn.sylarex.android.grid.base.BaseViewModel

class HomeViewModel : BaseViewModel() {


}
