package ru.rt.video.app.analytic

import javax.inject.Inject
import javax.inject.Singleton

/** Collects the app's analytic events; the profile interactor holds it for its events. */
@Singleton
class AnalyticManager @Inject constructor()
