/*
 * Mutable record holding four integer values named for rectangle corners.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class CoursePointEntity (
    var leftTop: Int,
    var leftBottom: Int,
    var rightTop: Int,
    var rightBottom: Int
) : Entity()
