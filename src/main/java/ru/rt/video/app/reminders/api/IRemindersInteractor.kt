/*
 * Declares the two operations on kept reminders: clearing them and refreshing them.
 */
package ru.rt.video.app.reminders.api

interface IRemindersInteractor {
    fun clear()
    fun refreshReminders()
}
