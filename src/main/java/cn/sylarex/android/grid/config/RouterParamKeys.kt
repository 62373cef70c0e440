/*
 * Holds constant keys for router parameters; EXTRA_LOGIN_NEED is the Int 1.
 */
package cn.sylarex.android.grid.config

object RouterParamKeys {
    const val EXTRA_LOGIN_NEED = 0x01
}
