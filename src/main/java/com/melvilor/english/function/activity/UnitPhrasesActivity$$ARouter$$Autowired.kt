/*
 * Fills the activity's bookInfo field from its launching intent. It fetches ARouter's
 * SerializationService and parses the "bookInfo" string extra into a BookInfoEntity. If no
 * serialization service is found, bookInfo is left as it was.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melvilor.english.function.entity.BookInfoEntity

class `UnitPhrasesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any object other than a
        // UnitPhrasesActivity.
        val substitute = target as UnitPhrasesActivity
        val service = serializationService
        if (service != null) {
            substitute.bookInfo = service.parseObject<BookInfoEntity>(
                substitute.intent.getStringExtra("bookInfo"),
                object : TypeWrapper<BookInfoEntity>() {}.type
            )
        }
    }

}
