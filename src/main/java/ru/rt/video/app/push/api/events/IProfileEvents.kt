/*
 * Declares an empty marker interface for profile events, with no members.
 */
package ru.rt.video.app.push.api.events

interface IProfileEvents
