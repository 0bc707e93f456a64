/*
 * Mutable record pairing an integer unit number with a text value.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class UnitWordDialogEntity (
    var unit: Int,
    var unitTxt: String
) : Entity()
