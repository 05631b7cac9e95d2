/*
 * Commands the help screen accepts: diagnostic rows, tech support info (possibly null), an error
 * with its message, and a success message.
 */
package com.tordaria.zabava.ui.help.view

import com.arellomobile.mvp.MvpView
import ru.rt.video.app.networkdata.data.DiagnosticInfo
import ru.rt.video.app.networkdata.data.TechSupportInfo

interface IHelpView : MvpView {
    fun showDiagnosticInfo(data: List<DiagnosticInfo>)
    fun showTechSupportInfo(techSupportInfo: TechSupportInfo?)
    fun showError(e: Throwable, message: String)
    fun showSuccess(message: String)
}
