/*
 * Fills UnitTestActivity's bookInfo from the launching intent by parsing the JSON string under the
 * "bookInfo" extra into a BookInfoEntity through ARouter's SerializationService.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.melvilor.english.function.entity.BookInfoEntity

class `UnitTestActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null

    override fun inject(`object`: Any?) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        val t = `object` as UnitTestActivity
        // When no SerializationService is registered, bookInfo stays null, so UnitTestActivity
        // later falls back to books.json.
        serializationService?.let { t.bookInfo = it.parseObject<BookInfoEntity>(t.getIntent().getStringExtra("bookInfo"), object : TypeWrapper<BookInfoEntity>(){}.type) }
    }
}
