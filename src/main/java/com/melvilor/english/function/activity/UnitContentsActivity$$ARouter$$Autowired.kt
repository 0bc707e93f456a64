/*
 * totalPage comes from the int extra "total_page". bookInfo comes from the JSON string extra
 * "bookInfo", parsed into a BookInfoEntity by the SerializationService that ARouter resolves.
 */
package com.melvilor.english.function.activity

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melvilor.english.function.entity.BookInfoEntity

/** Fills UnitContentsActivity's fields from its intent extras. */
class `UnitContentsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // Looked up again on every inject. When ARouter finds no provider, the field stays null and
    // bookInfo is left as it was.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UnitContentsActivity
    // The field's current value serves as the default, so a missing extra leaves totalPage
    // unchanged.
    substitute.totalPage = substitute.intent.getIntExtra("total_page", substitute.totalPage)
    // The anonymous TypeWrapper subclass keeps the generic type BookInfoEntity available at run
    // time, so the parser knows what to build.
    serializationService?.let { substitute.bookInfo = it.parseObject(substitute.intent.getStringExtra("bookInfo"), object : TypeWrapper<BookInfoEntity>() {}.type) }
  }
}
