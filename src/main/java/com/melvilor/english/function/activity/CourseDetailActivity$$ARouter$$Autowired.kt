/*
 * Fills CourseDetailActivity fields from its launching Intent: "page" and "total_page" ints, which
 * fall back to the fields' current values, and "bookInfo", a string parsed into BookInfoEntity.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melvilor.english.function.entity.BookInfoEntity

class `CourseDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a CourseDetailActivity makes this cast throw.
        val substitute = target as CourseDetailActivity
        substitute.currentPage = substitute.intent.getIntExtra("page", substitute.currentPage)
        substitute.totalPages = substitute.intent.getIntExtra("total_page", substitute.totalPages)
        // Without a registered SerializationService, bookInfo is left unchanged.
        serializationService?.apply {
            substitute.bookInfo = parseObject<BookInfoEntity>(substitute.intent.getStringExtra("bookInfo"),
                object : TypeWrapper<BookInfoEntity>() {}.type)
        }
    }
}
