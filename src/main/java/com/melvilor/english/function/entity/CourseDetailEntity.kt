/*
 * Data class subclassing Entity that holds a page number with three non-null strings.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class CourseDetailEntity(
    var page: Int,
    var chinese: String,
    var audio_path: String,
    var coordinate: String
): Entity()
