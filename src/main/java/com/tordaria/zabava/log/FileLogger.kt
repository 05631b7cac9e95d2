package com.tordaria.zabava.log

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps a log file in the app's files directory: the start of each run and any crash that ends it,
 * with its stack trace, so a failure can be looked at afterwards. [finish] closes the file when
 * the app exits.
 */
@Singleton
class FileLogger @Inject constructor(context: Context) {

    private val file = File(context.filesDir, "logs/app.log")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var writer: PrintWriter? = null

    init {
        log("app started")
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            log("crash in ${thread.name}: ${throwable.stackTraceToString()}")
            finish()
            previous?.uncaughtException(thread, throwable)
        }
    }

    @Synchronized
    fun log(message: String) {
        val out = writer ?: run {
            file.parentFile?.mkdirs()
            PrintWriter(FileWriter(file, true)).also { writer = it }
        }
        out.println("${dateFormat.format(Date())} $message")
        out.flush()
    }

    @Synchronized
    fun finish() {
        writer?.close()
        writer = null
    }
}
