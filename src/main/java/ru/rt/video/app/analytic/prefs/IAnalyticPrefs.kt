/*
 * Declares an empty interface; implementers have no members to provide.
 */
package ru.rt.video.app.analytic.prefs

interface IAnalyticPrefs
