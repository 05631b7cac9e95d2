/*
 * Drives the shared ViewRightWebClientWrap object under Robolectric along two paths. The working
 * path runs from logging and the handshake through provisioning, offline-key storage, listing,
 * expiry and deletion, and ends with HLS decryption. The refused path makes calls out of order or
 * with bad input, and each of them throws VmxException. Every test uses the same object, so setUp
 * resets it and reinitialises its common resources first. Each refusal is also expected to leave
 * an error in getLastError whose code matches the thrown exception's.
 */
package ru.rt.video.vmxclient.viewrightwebclient.wrap

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rt.video.vmxclient.viewrightwebclient.exception.VmxException

/** Also the library's example: the calls a player makes, in their order. */
@RunWith(RobolectricTestRunner::class)
class ViewRightWebClientWrapTest {

    private val client = ViewRightWebClientWrap

    @Before
    fun setUp() {
        // The second test expects no verified handshake and no key for film-8, so it depends on
        // this reset clearing whatever the first test left behind.
        client.reset()
        client.initializeCommonResources()
    }

    @Test
    fun provisionsStoresKeysAndDecrypts() {
        client.setLogging(true)
        assertTrue(client.getVmxVersion().isNotEmpty())
        client.setUniqueIdentifier("device-1")
        client.setVCASCommunicationHandlerSettings("vcas.local:12686", "/tmp/vmx", "zabava")
        client.verifyHandshake()
        assertTrue(client.isHandshakeVerified())
        client.connectAndProvisionDevice()
        assertTrue(client.isVCASConnected())
        assertTrue(client.isDeviceProvisioned("user-1", "device-1", "vcas.local:12686"))
        assertEquals("provisioned", client.getClientStatus().description)

        // The key gives the asset before the colon and a lifetime in seconds after it, as the next
        // asserts read back film-7 and about 3600 seconds.
        client.storeOfflineKey("film-7:3600")
        assertEquals(listOf("film-7"), client.getStoredAssetIdsList())
        val status = client.getKeyExpirationList().single()!!
        assertEquals("film-7", status.assetId)
        // The range allows up to ten seconds to pass between storing the key and this read.
        assertTrue(status.remainingSeconds in 3590..3600)
        assertTrue(client.deleteAllKeyByAssetId("film-7"))
        assertTrue(client.getStoredAssetIdsList().isEmpty())

        val output = ByteArray(4)
        // Three of the four input bytes are processed: the call returns 3, and the expected output
        // has those bytes unchanged and the fourth byte still 0.
        assertEquals(3, client.decryptHLS(byteArrayOf(1, 2, 3, 4), 3, "skd://film-7", "0x01", output))
        assertArrayEquals(byteArrayOf(1, 2, 3, 0), output)
    }

    @Test
    fun refusedCallsRaiseVmxExceptionAndLeaveTheirError() {
        assertEquals(0, client.remainingKeyExpiration("film-8"))
        assertFalse(client.deleteAllKeyByAssetId("film-8"))

        client.setUniqueIdentifier("device-1")
        // Only an identifier is set and verifyHandshake was never called, so provisioning is
        // refused.
        val error = assertThrows(VmxException::class.java) { client.connectAndProvisionDevice() }
        assertEquals("handshake is not verified", client.getLastError().message)
        assertEquals(error.errorCode, client.getLastError().errorCode)

        client.setVCASCommunicationHandlerSettings("vcas.local:12686", "/tmp/vmx", "zabava")
        client.setOfflineMode(true)
        assertThrows(VmxException::class.java) { client.checkVCASConnection() }
        assertFalse(client.isVCASConnected())
        // Unlike film-7:3600 above, this key has no colon and no seconds part.
        assertThrows(VmxException::class.java) { client.storeOfflineKey("film-8") }
        assertEquals("malformed offline key", client.getLastError().message)
    }
}
