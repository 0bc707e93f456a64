/*
 * Runnable that shows the book held by a CheckAndShowTask on that task's activity.
 */
package com.melvilor.english

internal class ShowEntityTask(private val task: CheckAndShowTask) : Runnable {

  override fun run() {
    MainActivity.showBook(task.activity, task.entity)
  }

}
