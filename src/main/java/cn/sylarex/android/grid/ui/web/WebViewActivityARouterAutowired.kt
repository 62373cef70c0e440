/*
 * Implements ARouter's ISyringe injector, copying the launch extras into a WebViewActivity's url
 * and cacheMode fields; a field keeps its current value when its extra is absent.
 */
package cn.sylarex.android.grid.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WebViewActivity
        substitute.let {
            // A missing extras bundle keeps the empty default url, which initViews treats as a
            // reason to finish.
            it.url = if (it.intent.extras == null) it.url else it.intent.extras!!.getString("url", it.url)
            it.cacheMode = it.intent.getIntExtra("cacheMode", it.cacheMode)
        }
    }
}
