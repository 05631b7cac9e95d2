/*
 * Whether the app is signed in; MainPreferences derives this value.
 */
package ru.rt.video.app.networkdata.data

enum class SessionState { AUTHORIZED, UNAUTHORIZED }
