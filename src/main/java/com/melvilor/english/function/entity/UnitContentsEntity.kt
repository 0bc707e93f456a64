/*
 * Mutable record pairing a unit id and a unit name with a page number.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class UnitContentsEntity (
    var unitId: Int,
    var unitName: String,
    var page: Int
) : Entity()
