/*
 * Declares an empty view model for the password-reset screen.
 */
package cn.sylarex.android.grid.ui.user

import cn.sylarex.android.grid.base.BaseViewModel

class ResetPasswordViewModel : BaseViewModel()
