/*
 * The app screens a menu item or target can open.
 */
package ru.rt.video.app.networkdata.data.mediaview

enum class TargetScreenName { MAIN, TV, MY, SERVICES, SEARCH, PAYMENTS, SETTINGS }
