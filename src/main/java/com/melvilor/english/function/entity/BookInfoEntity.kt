/*
 * Mutable data class subclassing Entity that groups one book's file names, paths and counts;
 * equality and copy use every constructor property.
 */
package com.melvilor.english.function.entity

import com.melvilor.english.entity.Entity

/**
 * No property is nullable or defaulted, so construction needs every value.
 */
data class BookInfoEntity (
    var id: Int,
    var gradeName: String,
    var gradeID: Int,
    var name: String,
    var bookPageSize: Int,
    var courseFile: String,
    var wordFile: String,
    var wordPrefix: String,
    var words: Int,
    var phrases: Int,
    var unitContentsFile: String,
    var unitTestCount: Int,
    var imageName: String,
    var imagePrefix: String,
    var fileDir: String,
    var unitCatalog: String,
    var downPath: String,
    var localPath: String,
    var resourceName: String,
    var visitorName: String,
    var count: Int,
    var unit_count: Int
): Entity()
