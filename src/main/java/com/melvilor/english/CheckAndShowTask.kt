/*
 * Unzips a book archive into the target directory off the caller's thread. Only when unzip reports
 * success does it post ShowEntityTask through MainHandler's handler; a failure posts nothing.
 */
package com.melvilor.english

import com.melvilor.english.function.entity.BookInfoEntity
import com.melvilor.english.update.FilePathUtils
import com.melvilor.english.utils.MainHandler

internal class CheckAndShowTask(
  val activity: MainActivity,
  val zipPath: String,
  val targetDir: String,
  val entity: BookInfoEntity
) : Runnable {

  override fun run() {
    if (FilePathUtils.unzip(zipPath, targetDir)) {
      MainHandler.getHandler().post(ShowEntityTask(this))
    }
  }

}
