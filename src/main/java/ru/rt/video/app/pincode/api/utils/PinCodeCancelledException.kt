/*
 * Signals that the user left PIN entry before it was accepted.
 */
package ru.rt.video.app.pincode.api.utils

class PinCodeCancelledException : Exception("PIN code entry cancelled")
