/*
 * Route paths for ARouter, each starting with "/" and giving a group and a page name.
 */
package cn.sylarex.android.grid.config

object RouterPath {
    const val USER_LOGIN = "/user/login"
    const val INDEX = "/app/index"
    const val WEB_VIEW = "/app/web"
}
