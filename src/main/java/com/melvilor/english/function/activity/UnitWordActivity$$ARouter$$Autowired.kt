/*
 * Sets UnitWordActivity's bookInfo by parsing its "bookInfo" string extra with the
 * SerializationService ARouter provides. If no such service is found, bookInfo is not touched.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melvilor.english.function.entity.BookInfoEntity

class `UnitWordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        // Resolved again on each inject call, replacing whatever the field held before.
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val target = `object` as UnitWordActivity
        serializationService?.let {
            target.bookInfo = it.parseObject(target.intent.getStringExtra("bookInfo"), object : TypeWrapper<BookInfoEntity>() {}.type)
        }
    }
}
