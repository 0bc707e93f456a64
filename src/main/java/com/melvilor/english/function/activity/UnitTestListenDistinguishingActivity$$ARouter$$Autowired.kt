/*
 * Fills a UnitTestListenDistinguishingActivity's fields from the intent that launched it. The word
 * list and book info arrive as serialized strings, which ARouter's SerializationService parses
 * into typed objects. Unit id and test type are plain int extras that fall back to the field's
 * current value when absent. If no serialization service is registered, the two object fields keep
 * their prior values.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.UnitWordEntity

class `UnitTestListenDistinguishingActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService::class.java)
        // The anonymous TypeWrapper subclass keeps the full generic type
        // ArrayList<UnitWordEntity>, so the parser gets the element type and not just a raw list
        // class.
        val typeAdapter_allUnitWords = object : TypeWrapper<ArrayList<UnitWordEntity>>() {}.type
        val typeAdapter_bookInfo = object : TypeWrapper<BookInfoEntity>() {}.type
        // Any other target type throws ClassCastException here, before any field is touched.
        target as UnitTestListenDistinguishingActivity
        if (serializationService != null) {
            target.allUnitWords = serializationService.parseObject<Any>(
                target.intent.getStringExtra("unit_test_word_list"),
                typeAdapter_allUnitWords
            ) as ArrayList<UnitWordEntity>?
        }
        target.unitIndex = target.intent.getIntExtra("unit_id", target.unitIndex)
        if (serializationService != null) {
            target.bookInfo = serializationService.parseObject<Any>(
                target.intent.getStringExtra("bookInfo"),
                typeAdapter_bookInfo
            ) as BookInfoEntity?
        }
        target.testType = target.intent.getIntExtra("test_type", target.testType)
    }
}
