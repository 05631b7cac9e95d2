/* Stands in for the DRM client's native library, libview-right-web-client-wrap: a device that is
 * not rebuilt. It keeps what it is told and answers from that; decryptHLS copies its input. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(type, name) JNIEXPORT type JNICALL \
    Java_ru_rt_video_vmxclient_viewrightwebclient_wrap_ViewRightWebClientWrap_##name(JNIEnv *env, jobject self
#define PKG "ru/rt/video/vmxclient/viewrightwebclient/"
#define MAX_KEYS 64

static struct { char asset[128]; time_t expires; } keys[MAX_KEYS];
static int nkeys, logging, offline, initialized, handshake, provisioned, connected, errorCode;
static char id[128], address[256], errorText[128];

static char *copy(JNIEnv *env, jstring s, char *to, size_t size) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(to, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return to;
}

static jobject make(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jclass c = (*env)->FindClass(env, name);
    jobject o = (*env)->NewObjectV(env, c, (*env)->GetMethodID(env, c, "<init>", sig), args);
    va_end(args);
    return o;
}

static int refuse(JNIEnv *env, int code, const char *text) {
    errorCode = code;
    snprintf(errorText, sizeof errorText, "%s", text);
    if (logging) fprintf(stderr, "vmx: error %d: %s\n", code, text);
    (*env)->Throw(env, make(env, PKG "exception/VmxException", "(ILjava/lang/String;)V", code, (*env)->NewStringUTF(env, text)));
    return 0;
}

static int find(const char *asset) {
    int i = 0;
    while (i < nkeys && strcmp(keys[i].asset, asset)) i++;
    return i;
}

static jobject list(JNIEnv *env, int statuses) {
    jobject l = make(env, "java/util/ArrayList", "()V");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, l), "add", "(Ljava/lang/Object;)Z");
    for (int i = 0; i < nkeys; i++) {
        jobject a = (*env)->NewStringUTF(env, keys[i].asset);
        if (statuses) a = make(env, PKG "data/KeyExpirationStatus", "(Ljava/lang/String;J)V", a, (jlong) (keys[i].expires - time(NULL)));
        (*env)->CallBooleanMethod(env, l, add, a);
    }
    return l;
}

FN(void, initializeCommonResources)) { initialized = 1; }
FN(jstring, getVmxVersion)) { return (*env)->NewStringUTF(env, "4.0.0-stand-in"); }
FN(void, setLogging), jboolean on) { logging = on; }
FN(void, setOfflineMode), jboolean on) { offline = on; }
FN(jboolean, isHandshakeVerified)) { return handshake; }
FN(jboolean, isVCASConnected)) { return connected; }

FN(void, reset)) {
    handshake = provisioned = connected = offline = nkeys = errorCode = 0;
    id[0] = address[0] = errorText[0] = 0;
}

FN(void, setUniqueIdentifier), jstring s) {
    if (!*copy(env, s, id, sizeof id)) refuse(env, 1, "unique identifier is empty");
    handshake = provisioned = 0;
}

FN(void, verifyHandshake)) {
    if (!initialized || !id[0]) refuse(env, 2, "handshake needs initialized resources and a unique identifier");
    else handshake = 1;
}

FN(void, setVCASCommunicationHandlerSettings), jstring a, jstring path, jstring name) {
    connected = 0;
    if (!*copy(env, a, address, sizeof address)) refuse(env, 3, "VCAS address is empty");
}

FN(void, checkVCASConnection)) {
    if (offline || !address[0]) refuse(env, 4, offline ? "offline mode: VCAS not reached" : "no VCAS address");
    else connected = 1;
}

FN(void, connectAndProvisionDevice)) {
    if (!handshake) refuse(env, 5, "handshake is not verified");
    else Java_ru_rt_video_vmxclient_viewrightwebclient_wrap_ViewRightWebClientWrap_checkVCASConnection(env, self);
    provisioned = handshake && connected;
}

FN(jboolean, isDeviceProvisioned), jstring user, jstring device, jstring url) {
    char d[128], u[256];
    return provisioned && !strcmp(copy(env, device, d, sizeof d), id) && !strcmp(copy(env, url, u, sizeof u), address);
}

FN(jint, decryptHLS), jbyteArray in, jlong length, jstring uri, jstring iv, jbyteArray out) {
    if (length < 0 || length > (*env)->GetArrayLength(env, in) || length > (*env)->GetArrayLength(env, out))
        return refuse(env, 6, "length does not fit the buffers");
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) length, b);
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return (jint) length;
}

FN(jlong, remainingKeyExpiration), jstring asset) {
    char a[128];
    int i = find(copy(env, asset, a, sizeof a));
    return i < nkeys ? keys[i].expires - time(NULL) : 0;
}

FN(jboolean, deleteAllKeyByAssetId), jstring asset) {
    char a[128];
    int i = find(copy(env, asset, a, sizeof a));
    if (i == nkeys) return JNI_FALSE;
    keys[i] = keys[--nkeys];
    return JNI_TRUE;
}

/* The stand-in's key reads "assetId:secondsValid". */
FN(void, storeOfflineKey), jstring key) {
    char k[128], *colon = strchr(copy(env, key, k, sizeof k), ':');
    long seconds = colon && colon > k ? atol(colon + 1) : 0;
    if (seconds <= 0) { refuse(env, 7, "malformed offline key"); return; }
    *colon = 0;
    int i = find(k);
    if (i == MAX_KEYS) { refuse(env, 8, "offline key store is full"); return; }
    if (i == nkeys) strcpy(keys[nkeys++].asset, k);
    keys[i].expires = time(NULL) + seconds;
}

FN(jobject, getKeyExpirationList)) { return list(env, 1); }
FN(jobject, getStoredAssetIdsList)) { return list(env, 0); }

FN(void, getStoredAssetIds)) {
    for (int i = 0; logging && i < nkeys; i++) fprintf(stderr, "vmx: stored %s\n", keys[i].asset);
}

FN(void, moveStoreInformation), jstring from, jstring to) {
    char f[128];
    if (strcmp(copy(env, from, f, sizeof f), id)) refuse(env, 9, "no store for that identifier");
    else copy(env, to, id, sizeof id);
}

FN(jobject, getClientStatus)) {
    static const char *texts[] = {"not initialized", "initialized", "handshake verified", "provisioned"};
    int s = provisioned ? 3 : handshake ? 2 : initialized;
    return make(env, PKG "data/ClientStatus", "(ILjava/lang/String;)V", s, (*env)->NewStringUTF(env, texts[s]));
}

FN(jobject, getLastError)) {
    return make(env, PKG "exception/ViewRightWebClientException", "(ILjava/lang/String;)V", errorCode, (*env)->NewStringUTF(env, errorText));
}
