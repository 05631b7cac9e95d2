package ru.rt.video.app.pincode.api.utils

import io.reactivex.Single

/** Asks the user for the profile's PIN code before protected content or screens. */
interface IPinCodeHelper {

    /**
     * Shows the PIN entry in the container of the screen in front; emits true once the server
     * accepts the PIN, fails with [PinCodeCancelledException] when the user leaves it.
     */
    fun requestPinCode(
        containerId: Int,
        isMaster: Boolean?,
        isCancelable: Boolean,
        title: String? = null
    ): Single<Boolean>

    /**
     * Like [requestPinCode], but only when the age level is above the current profile's limit;
     * otherwise emits true at once.
     */
    fun requestPinCodeForAgeLevel(
        containerId: Int,
        ageLevelId: Int,
        isMaster: Boolean? = null,
        isCancelable: Boolean,
        title: String? = null
    ): Single<Boolean>

    /**
     * Asks for the current PIN, then for a new one, which the server stores; emits true once it
     * did, fails with [PinCodeCancelledException] when the user leaves either entry.
     */
    fun changePinCode(containerId: Int, newPinTitle: String): Single<Boolean>
}
