/*
 * Registers the group "app" in ARouter's root table and fills that group with one route to
 * WebViewActivity at RouterPath.WEB_VIEW. ARouter scans this package for classes named with the
 * ARouter$$Root$$ and ARouter$$Group$$ prefixes, so moving or renaming either class loses the
 * route.
 */
package com.alibaba.android.arouter.routes

import cn.sylarex.android.grid.config.RouterPath
import cn.sylarex.android.grid.ui.web.WebViewActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * The route table of the "app" group, as arouter-compiler writes it from the @Route annotations.
 */
class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["app"] = `ARouter$$Group$$app`::class.java
    }
}

class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Declares url as a string extra and cacheMode as an int extra by their TypeKind ordinals,
        // which autowired injection uses to read each extra with the right type.
        val params = hashMapOf("url" to TypeKind.STRING.ordinal, "cacheMode" to TypeKind.INT.ordinal)
        atlas[RouterPath.WEB_VIEW] = RouteMeta.build(
            RouteType.ACTIVITY, WebViewActivity::class.java, RouterPath.WEB_VIEW, "app", params, -1, Int.MIN_VALUE
        )
    }
}
