/*
 * Copies the launching intent's extras into UnitTestChineseChoiceActivity. The word list and the
 * book arrive as JSON strings and are parsed through ARouter's SerializationService; the
 * TypeWrapper subclass keeps the generic ArrayList<UnitWordEntity> type. The test type and unit id
 * arrive as ints.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.function.entity.UnitWordEntity

import java.util.ArrayList

class `UnitTestChineseChoiceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null

    override fun inject(`object`: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        val t = `object` as UnitTestChineseChoiceActivity
        // If no SerializationService is found, allWords and bookInfo are left as they were.
        serializationService?.let { t.allWords = it.parseObject<ArrayList<UnitWordEntity>>(t.getIntent().getStringExtra("unit_test_word_list"), object : TypeWrapper<ArrayList<UnitWordEntity>>(){}.type) }
        // A missing int extra yields the field's current value, which leaves its default intact.
        t.testType = t.getIntent().getIntExtra("test_type", t.testType)
        serializationService?.let { t.bookInfo = it.parseObject<BookInfoEntity>(t.getIntent().getStringExtra("bookInfo"), object : TypeWrapper<BookInfoEntity>(){}.type) }
        t.unitNumber = t.getIntent().getIntExtra("unit_id", t.unitNumber)
    }
}
