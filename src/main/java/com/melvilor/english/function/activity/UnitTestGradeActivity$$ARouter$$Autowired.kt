/*
 * Copies four int extras from the launching intent into the score fields of UnitTestGradeActivity.
 * Each read uses the field's current value as its default, so a missing extra leaves that field at
 * 0.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `UnitTestGradeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null

    override fun inject(`object`: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        val t = `object` as UnitTestGradeActivity
        t.totalNum = t.getIntent().getIntExtra("unit_total_num", t.totalNum)
        t.rightNum = t.getIntent().getIntExtra("right_num", t.rightNum)
        t.testType = t.getIntent().getIntExtra("test_type", t.testType)
        // errorNum is taken as sent, not computed from the total and right counts.
        t.errorNum = t.getIntent().getIntExtra("error_num", t.errorNum)
    }
}
