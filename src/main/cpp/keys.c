/*
 * The "keys" library that VolleyResponse loads: its four native getters return the values that
 * the settings give (environment variables), so no value is written in the app.
 * VENDOR_BASE_URL points at the API server, VENDOR_API_KEY is sent as x-api-key, and
 * VENDOR_CREDENTIALS_KEY / VENDOR_CREDENTIALS_VALUE make the Basic credentials.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_symevia_vendorapp_Common_WebServices_VolleyResponse_getBaseUrlLive(JNIEnv *env, jobject thiz) {
    return setting(env, "VENDOR_BASE_URL");
}

JNIEXPORT jstring JNICALL
Java_com_symevia_vendorapp_Common_WebServices_VolleyResponse_getApiKey(JNIEnv *env, jobject thiz) {
    return setting(env, "VENDOR_API_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_symevia_vendorapp_Common_WebServices_VolleyResponse_getCredentialsKey(JNIEnv *env, jobject thiz) {
    return setting(env, "VENDOR_CREDENTIALS_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_symevia_vendorapp_Common_WebServices_VolleyResponse_getCredentialsValue(JNIEnv *env, jobject thiz) {
    return setting(env, "VENDOR_CREDENTIALS_VALUE");
}
