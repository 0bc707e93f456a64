package com.melvilor.english.function.activity

import com.alibaba.android.arouter.a.c.b_2
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.IAutowired
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.UnitWordEntity

class `UnitTestListenDistinguishingActivity$$ARouter$$Autowired` : IAutowired {

    override fun inject(target: Any) {
        val serializationService = com.alibaba.android.arouter.b.a_2.b().a(SerializationService::class.java)
        val typeAdapter_allUnitWords = object : b_2<ArrayList<UnitWordEntity>>() {}.a()
        val typeAdapter_bookInfo = object : b_2<BookInfoEntity>() {}.a()
        target as UnitTestListenDistinguishingActivity
        if (serializationService != null) {
            target.allUnitWords = serializationService.a(
                target.intent.getStringExtra("unit_test_word_list"),
                typeAdapter_allUnitWords
            ) as ArrayList<UnitWordEntity>?
        }
        target.unitIndex = target.intent.getIntExtra("unit_id", target.unitIndex)
        if (serializationService != null) {
            target.bookInfo = serializationService.a(
                target.intent.getStringExtra("bookInfo"),
                typeAdapter_bookInfo
            ) as BookInfoEntity?
        }
        target.partIndex = target.intent.getIntExtra("test_type", target.partIndex)
    }
}
