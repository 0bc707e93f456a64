/*
 * Copies the "title" and "url" string extras of a BaseHtmlActivity's intent into its pageTitle and
 * url fields. A missing extra sets the field to null.
 */
package com.melvilor.english.base

import com.alibaba.android.arouter.facade.template.ISyringe

class `BaseHtmlActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as BaseHtmlActivity
        substitute.pageTitle = substitute.intent.getStringExtra("title")
        substitute.url = substitute.intent.getStringExtra("url")
    }
}
