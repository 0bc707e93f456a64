/*
 * Copies the launching intent's extras into a UnitTestWordSpellingActivity. "unit_id" and
 * "test_type" are read as ints that default to the fields' current values. "bookInfo" is parsed
 * through ARouter's SerializationService into a BookInfoEntity. Without that service, bookInfo
 * stays as it was, and the activity's own books.json lookup fills it when it is null.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.melvilor.english.function.entity.BookInfoEntity

class `UnitTestWordSpellingActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService::class.java)
        val typeAdapter_bookInfo = object : TypeWrapper<BookInfoEntity>() {}.type
        target as UnitTestWordSpellingActivity
        target.unitId = target.intent.getIntExtra("unit_id", target.unitId)
        if (serializationService != null) {
            target.bookInfo = serializationService.parseObject<Any>(
                target.intent.getStringExtra("bookInfo"),
                typeAdapter_bookInfo
            ) as BookInfoEntity?
        }
        target.testType = target.intent.getIntExtra("test_type", target.testType)
    }
}
