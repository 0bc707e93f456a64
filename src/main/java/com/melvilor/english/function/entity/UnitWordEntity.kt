/*
 * Like the phrase record plus a symbol field, holding seven mutable Strings, page included.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class UnitWordEntity (
    var chinese: String,
    var english: String,
    var symbol: String,
    var test: String,
    var page: String,
    var voiceId: String,
    var bold: String
) : Entity()
