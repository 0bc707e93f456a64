/*
 * Mutable data class subclassing Entity that pairs an integer id with a course name.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

data class ChangeCourseLeftEntity(
    var id: Int,
    var courseName: String
): Entity()
