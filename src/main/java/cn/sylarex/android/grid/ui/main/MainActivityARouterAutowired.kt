/*
 * Sets MainActivity's tabPostion from the "tab" int extra of its launching intent. When the extra
 * is absent, the current value (-1 by default) is kept.
 */
package cn.sylarex.android.grid.ui.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not a MainActivity.
        val substitute = target as MainActivity
        substitute.tabPostion = substitute.intent.getIntExtra(
            "tab", substitute.tabPostion
        )
    }
}
