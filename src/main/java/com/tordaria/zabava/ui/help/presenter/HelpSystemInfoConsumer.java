/*
 * Routes system info received from an RxJava stream into a help presenter, with the action picked
 * by a mode fixed at construction. Mode 0 stores the info on the presenter; mode 1 builds labelled
 * diagnostic rows from it and pushes those rows and the tech support text to the presenter's view
 * state.
 */
package com.tordaria.zabava.ui.help.presenter;

import com.tordaria.zabava.R;

import io.reactivex.functions.Consumer;

import kotlin.collections.ArraysKt;

import ru.rt.video.app.networkdata.data.DiagnosticInfo;
import ru.rt.video.app.networkdata.data.SystemInfo;

public final class HelpSystemInfoConsumer<T> implements Consumer {
    public final int mode;
    public final Object target;

    /**
     * The target is cast to HelpPresenter on every accepted value, so it must be one.
     */
    public HelpSystemInfoConsumer(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 caches the received system info in the presenter, mode 1 shows it as diagnostics.
    @Override
    public final void accept(Object systemInfo) {
        if (mode != 0) {
            if (mode == 1) {
                SystemInfo info = (SystemInfo) systemInfo;
                // Rows appear in this fixed order: SAN, home MRF, current MRF, client IP, each
                // labelled from string resources.
                DiagnosticInfo[] diagnosticInfoArr = new DiagnosticInfo[4];
                diagnosticInfoArr[0] = new DiagnosticInfo(((HelpPresenter) this.target).getResourceResolver().getString(R.string.about_san), info.getSan());
                diagnosticInfoArr[1] = new DiagnosticInfo(((HelpPresenter) this.target).getResourceResolver().getString(R.string.about_mrf_home), info.getHomeMrf());
                diagnosticInfoArr[2] = new DiagnosticInfo(((HelpPresenter) this.target).getResourceResolver().getString(R.string.about_mrf_current), info.getCurrentMrf());
                diagnosticInfoArr[3] = new DiagnosticInfo(((HelpPresenter) this.target).getResourceResolver().getString(R.string.about_ip), info.getClientIp());
                ((HelpPresenter) this.target).getViewState().showDiagnosticInfo(ArraysKt.filterNotNull(diagnosticInfoArr));
                ((HelpPresenter) this.target).getViewState().showTechSupportInfo(info.getTechsupportInfo());
                // Without this return, mode 1 would fall through and also store the info.
                return;
            }
            throw null;
        }
        ((HelpPresenter) this.target).setSystemInfo((SystemInfo) systemInfo);
    }
}
