/*
 * Signs the viewer in. The login button sends the login and password through remoteApi. On
 * success, the reply's session id, the login and the logged-in flag are written to
 * corePreferences, and then MainActivity is started and this screen finishes. A failed request
 * shows the resolved message in the login_error text instead, and the screen stays open for
 * another try. The pending request is disposed in onDestroy.
 */
package com.tordaria.zabava.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.utils.ErrorMessageResolver
import io.reactivex.disposables.Disposable
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.LoginRequest
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import javax.inject.Inject

/** Signs the viewer in with login and password; the session is kept and the menu opens again. */
class LoginActivity : BaseActivity() {

    @Inject
    lateinit var remoteApi: IRemoteApi

    @Inject
    lateinit var rxSchedulers: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    private var disposable: Disposable? = null

    override fun inject() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.login_button).setOnClickListener { signIn() }
    }

    private fun signIn() {
        val login = findViewById<EditText>(R.id.login_input).text.toString()
        val password = findViewById<EditText>(R.id.password_input).text.toString()
        // The fields are read at the moment of the click, and empty values are sent as they are.
        disposable = remoteApi.login(LoginRequest(login, password))
            .ioToMain(rxSchedulers)
            .subscribe({ session ->
                corePreferences.sessionId.set(session.sessionId)
                corePreferences.login.set(login)
                corePreferences.isLoggedIn.set(true)
                // With CLEAR_TOP, a MainActivity already in the task is brought back, and the
                // activities above it, this one included, are closed.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }, { findViewById<TextView>(R.id.login_error).text = errorMessageResolver.getErrorMessage(it) })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
