package com.tordaria.zabava.utils

import com.tordaria.zabava.R
import ru.rt.video.app.utils.IResourceResolver

/** The session state in words, for the debug rows of the help screen. */
fun CorePreferences.sessionStateText(resourceResolver: IResourceResolver): String =
    resourceResolver.getString(
        if (isLoggedIn.get() && sessionId.get() != null) R.string.help_session_authorized
        else R.string.help_session_unauthorized
    )
