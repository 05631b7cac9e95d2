/*
 * Keeps fetched reminder ids in memory: refreshReminders replaces the whole set only when a fetch
 * succeeds and just logs failures, while clear disposes the last started fetch and empties the
 * set.
 */
package ru.rt.video.app.reminders

import io.reactivex.disposables.Disposable
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.reminders.api.IRemindersInteractor
import timber.log.Timber

/** Keeps the ids of the programmes the profile has reminders for. */
class RemindersInteractor(private val remoteApi: IRemoteApi) : IRemindersInteractor {

    private var reminders: Set<Int> = emptySet()
    private var refreshDisposable: Disposable? = null

    override fun clear() {
        refreshDisposable?.dispose()
        reminders = emptySet()
    }

    override fun refreshReminders() {
        refreshDisposable = remoteApi.getReminders().subscribe({ reminders = it.toSet() }, { Timber.e(it) })
    }
}
