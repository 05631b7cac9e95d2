package com.tordaria.zabava.ui.common.glue

import android.os.Handler
import com.tordaria.zabava.ui.MainActivity
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Этот класс ставит в очередь поиск вперед или назад.
 * Он использует внутренние средства [Handler] через List of [seekSteps] для управления глубиной поиска.
 *
 * @param callbackRef [WeakReference] for [SeekHandler.Callback]
 */
class SeekHandler(
    private val callbackRef: WeakReference<Callback>
) : Handler() {

    /**
     * Интерфейс обратного вызова. Передайте этот интерфейс обратного вызова конструктору, чтобы использовать [SeekHandler].
     * Вызывающему придется обеспечить [SeekHandler] для получения конкретных значений.
     * Реализуется [BasePlayerGlue].
     */
    interface Callback {
        fun getCurrentPosition(): Int
        fun getSeekRange(): IntRange
        fun shouldPauseSeek(direction: Direction): Boolean
    }

    /**
     * Направление поиска на [SeekHandler].
     */
    enum class Direction {
        REWIND, FAST_FORWARD
    }

    /**
     * Устанавливается, когда поиск приостановлен на границе диапазона; вызовы [seekStep] игнорируются.
     */
    private var seekPaused = false
    private var pendingPosition = -1
    private var direction: Direction = Direction.FAST_FORWARD
    private var lastSeekTime = 0L
    private var stepIndex = 0

    /**
     * Runs only once 2000 ms pass with no newer step. The callback must be a BasePlayerGlue or the
     * cast throws. Either way the pending position and step index are reset.
     */
    private val applySeekRunnable = Runnable {
        val callback = callbackRef.get()
        if (callback != null && hasPendingSeek()) {
            val newPosition = pendingPosition
            pendingPosition = -1
            stepIndex = 0
            Timber.d("applying pending position $newPosition")
            val glue = callback as BasePlayerGlue
            glue.seekTo(newPosition)
            glue.play()
        } else {
            Timber.d("can't apply seek position $pendingPosition; callbackRef = $callback")
            pendingPosition = -1
            stepIndex = 0
        }
    }

    /**
     * Steps from the pending position if there is one, otherwise from the current playback
     * position, so rapid steps add up.
     */
    fun seekTo(callback: Callback, direction: Direction, step: Int) {
        val currentPosition = callback.getCurrentPosition()
        val delta = step
        val seekRange = callback.getSeekRange()

        val basePosition = if (hasPendingSeek()) pendingPosition else currentPosition
        var newPosition = basePosition + delta

        if (newPosition in seekRange) {
            pendingPosition = newPosition
            removeCallbacks(applySeekRunnable)
            // Re-posting on each step means the position is applied 2000 ms after the last step.
            postDelayed(applySeekRunnable, 2000L)
        } else {
            // A target outside the range is pulled to the nearest range edge.
            newPosition = newPosition.coerceIn(seekRange)
            pendingPosition = newPosition

            // When pausing at the edge, the scheduled apply is cancelled and later steps are
            // ignored while seekPaused stays set.
            if (callback.shouldPauseSeek(direction)) {
                seekPaused = true
                removeCallbacks(applySeekRunnable)
                Timber.d("seek paused, all `seekHandler.seekStep()` calls are ignored until `seekHandler.restoreSeek()` is called")
            } else {
                removeCallbacks(applySeekRunnable)
                postDelayed(applySeekRunnable, 2000L)
            }
        }
    }

    /**
     * Шаг перемотки вперед или назад.<br></br>
     * Накопленная позиция применяется после задержки без новых вызовов.
     *
     * @param direction Поиск вперед или назад
     */
    fun seekStep(direction: Direction) {
        val callback = callbackRef.get() ?: return

        if (seekPaused) {
            Timber.d(
                "Seek call ignored: isSeekPaused == $seekPaused; restore with " +
                    "`seekHandler.restoreSeek()`"
            )
            return
        }

        val currentTime = System.currentTimeMillis()
        val timeFromLastSeek = currentTime - lastSeekTime
        val directionChanged = this.direction != direction

        // принимаем длину следующей промотки перехода в зависимости от того, уже ли это
        // шаг по порядку и как давно мы сканировали
        stepIndex = if (directionChanged) {
            0
        } else {
            // Presses in one direction less than 400 ms apart grow the step. Three quick forward
            // presses add 10 s, 20 s and 30 s, so 60000 ms in total. A slower press keeps the
            // current step.
            if (timeFromLastSeek < SEEK_INTERVAL_MS) {
                minOf(stepIndex + 1, seekSteps.lastIndex)
            } else {
                stepIndex
            }
        }

        lastSeekTime = System.currentTimeMillis()
        val seekIncrement = seekSteps[stepIndex]

        when (direction) {
            Direction.REWIND -> seekTo(callback, direction, -seekIncrement)
            Direction.FAST_FORWARD -> seekTo(callback, direction, seekIncrement)
        }

        // Stored after seeking so the next press compares its direction against this one.
        this.direction = direction
    }

    /**
     * Ends a pause at the range edge: later steps count again and the clamped position is applied.
     */
    fun restoreSeek() {
        seekPaused = false
        post(applySeekRunnable)
    }

    private fun hasPendingSeek(): Boolean {
        val callback = callbackRef.get() ?: return false
        val seekRange = callback.getSeekRange()

        // A value of -1 means "no pending seek" only while -1 lies outside the seek range.
        return pendingPosition in seekRange
    }

    companion object {
        // нажатия в одном направлении чаще этого интервала увеличивают шаг перемотки
        private const val SEEK_INTERVAL_MS = 400L

        // шаги перемотки в миллисекундах, от меньшего к большему
        private val seekSteps = (
            if (!MainActivity.oldRewind)
                listOf(10, 20, 30, 60, 180, 300)
            else listOf(10, 20, 30, 40, 60)
        ).map {
            // Seconds become milliseconds, so 180 becomes 180000.
            TimeUnit.SECONDS.toMillis(it.toLong()).toInt()
        }
    }

}
