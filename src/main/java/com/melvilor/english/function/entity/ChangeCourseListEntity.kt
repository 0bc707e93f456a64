/*
 * Wraps a mutable java.util.ArrayList of BookInfoEntity values in an Entity subclass.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

import java.util.ArrayList

data class ChangeCourseListEntity(
    var list: ArrayList<BookInfoEntity>
): Entity()
