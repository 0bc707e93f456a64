/*
 * Mutable record that ties a page, a box size and an x/y position to Chinese text.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class CourseDetailInfoEntity (
    var page: Int,
    var btnid: String,
    var height: Float,
    var width: Float,
    var x: Float,
    var y: Float,
    var chinese: String
) : Entity()
