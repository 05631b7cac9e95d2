package ru.rt.video.app.networkdata.data

/** One row of the help screen's diagnostics: a label and its value. */
data class DiagnosticInfo(val title: String, val value: String?)
