/*
 * Mutable phrase record of six String fields, with page and voiceId among them.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class UnitPhrasesEntity (
    var chinese: String,
    var english: String,
    var test: String,
    var page: String,
    var voiceId: String,
    var bold: String
) : Entity()
