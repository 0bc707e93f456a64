package com.melvilor.english.function.activity

import com.alibaba.android.arouter.a.c.b_2
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.IAutowired
import com.melvilor.english.function.entity.BookInfoEntity

class `UnitTestWordSpellingActivity$$ARouter$$Autowired` : IAutowired {

    override fun inject(target: Any) {
        val serializationService = com.alibaba.android.arouter.b.a_2.b().a(SerializationService::class.java)
        val typeAdapter_bookInfo = object : b_2<BookInfoEntity>() {}.a()
        target as UnitTestWordSpellingActivity
        target.unitId = target.intent.getIntExtra("unit_id", target.unitId)
        if (serializationService != null) {
            target.bookInfo = serializationService.a(
                target.intent.getStringExtra("bookInfo"),
                typeAdapter_bookInfo
            ) as BookInfoEntity?
        }
        target.testType = target.intent.getIntExtra("test_type", target.testType)
    }
}
