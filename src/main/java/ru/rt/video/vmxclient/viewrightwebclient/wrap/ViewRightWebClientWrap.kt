/*
 * Declares the Kotlin entry points of a native ViewRight web client library. It covers setup,
 * device provisioning, VCAS connection, HLS decryption and offline key storage. Each member is a
 * JNI function bound to the library loaded in the init block. Calls marked with Throws can raise
 * VmxException from native code.
 */
package ru.rt.video.vmxclient.viewrightwebclient.wrap

import java.util.ArrayList

import ru.rt.video.vmxclient.viewrightwebclient.data.ClientStatus
import ru.rt.video.vmxclient.viewrightwebclient.data.KeyExpirationStatus
import ru.rt.video.vmxclient.viewrightwebclient.exception.ViewRightWebClientException
import ru.rt.video.vmxclient.viewrightwebclient.exception.VmxException

object ViewRightWebClientWrap {
    @Throws(VmxException::class)
    external fun initializeCommonResources()
    external fun getVmxVersion(): String
    external fun setLogging(enable: Boolean)
    external fun setOfflineMode(enable: Boolean)
    external fun reset()
    @Throws(VmxException::class)
    external fun setUniqueIdentifier(customId: String)
    @Throws(VmxException::class)
    external fun verifyHandshake()
    external fun isHandshakeVerified(): Boolean
    @Throws(VmxException::class)
    external fun connectAndProvisionDevice()
    @Throws(VmxException::class)
    external fun isDeviceProvisioned(userId: String, deviceId: String, drmUrl: String): Boolean
    external fun isVCASConnected(): Boolean
    @Throws(VmxException::class)
    external fun setVCASCommunicationHandlerSettings(address: String, storePath: String, companyName: String)
    @Throws(VmxException::class)
    external fun checkVCASConnection()
    /**
     * The caller must allocate the output array; the native code fills it from input using the key
     * URI and IV.
     */
    @Throws(VmxException::class)
    external fun decryptHLS(input: ByteArray, length: Long, keyUri: String, iv: String, output: ByteArray): Int
    external fun remainingKeyExpiration(assetId: String): Long
    external fun deleteAllKeyByAssetId(assetId: String): Boolean
    @Throws(VmxException::class)
    external fun storeOfflineKey(key: String)
    external fun getKeyExpirationList(): ArrayList<KeyExpirationStatus?>
    external fun getStoredAssetIdsList(): ArrayList<String?>
    external fun getStoredAssetIds()
    @Throws(VmxException::class)
    external fun moveStoreInformation(fromCustomId: String, toCustomId: String)
    @Throws(VmxException::class)
    external fun getClientStatus(): ClientStatus
    external fun getLastError(): ViewRightWebClientException

    /**
     * Runs on first access to the object, before any external function executes, so the native
     * symbols are bound. If the library is absent, System.loadLibrary throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("view-right-web-client-wrap")
    }
}
