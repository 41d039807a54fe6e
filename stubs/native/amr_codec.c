/*
 * Stand-in for the native library "amr-codec" behind io.kvh.media.amr.AmrEncoder and
 * io.kvh.media.amr.AmrDecoder (the device build's library is not part of this repository).
 * A thin JNI layer that hands the work on to Debian's libopencore-amrnb:
 * AMR-NB, 8000 Hz mono, 160 samples per frame; at MR122 a frame is 32 bytes (TOC byte + 31).
 */
#include <jni.h>
#include <stdint.h>
#include <interf_enc.h>
#include <interf_dec.h>

/* AmrEncoder keeps one global encoder, as its static API implies. */
static void *encoder;
static int encoder_dtx;

JNIEXPORT void JNICALL Java_io_kvh_media_amr_AmrEncoder_init(JNIEnv *env, jclass cls, jint dtx)
{
    if (encoder)
        Encoder_Interface_exit(encoder);
    encoder_dtx = dtx;
    encoder = Encoder_Interface_init(dtx);
}

JNIEXPORT jint JNICALL Java_io_kvh_media_amr_AmrEncoder_encode(JNIEnv *env, jclass cls, jint mode,
                                                                jshortArray in, jbyteArray out)
{
    unsigned char frame[64];
    jshort *speech;
    int len;

    if (!encoder || (*env)->GetArrayLength(env, in) < 160)
        return 0;
    speech = (*env)->GetShortArrayElements(env, in, NULL);
    len = Encoder_Interface_Encode(encoder, (enum Mode) mode, speech, frame, 0);
    (*env)->ReleaseShortArrayElements(env, in, speech, JNI_ABORT);
    if (len > (*env)->GetArrayLength(env, out))
        len = (*env)->GetArrayLength(env, out);
    if (len > 0)
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) frame);
    return len;
}

JNIEXPORT void JNICALL Java_io_kvh_media_amr_AmrEncoder_reset(JNIEnv *env, jclass cls)
{
    Java_io_kvh_media_amr_AmrEncoder_init(env, cls, encoder_dtx);
}

JNIEXPORT void JNICALL Java_io_kvh_media_amr_AmrEncoder_exit(JNIEnv *env, jclass cls)
{
    if (encoder)
        Encoder_Interface_exit(encoder);
    encoder = NULL;
}

JNIEXPORT jlong JNICALL Java_io_kvh_media_amr_AmrDecoder_init(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) Decoder_Interface_init();
}

JNIEXPORT void JNICALL Java_io_kvh_media_amr_AmrDecoder_exit(JNIEnv *env, jclass cls, jlong state)
{
    if (state)
        Decoder_Interface_exit((void *) (intptr_t) state);
}

JNIEXPORT void JNICALL Java_io_kvh_media_amr_AmrDecoder_decode(JNIEnv *env, jclass cls, jlong state,
                                                               jbyteArray in, jshortArray out)
{
    jbyte *frame;
    short speech[160];

    if (!state || (*env)->GetArrayLength(env, out) < 160)
        return;
    frame = (*env)->GetByteArrayElements(env, in, NULL);
    Decoder_Interface_Decode((void *) (intptr_t) state, (const unsigned char *) frame, speech, 0);
    (*env)->ReleaseByteArrayElements(env, in, frame, JNI_ABORT);
    (*env)->SetShortArrayRegion(env, out, 0, 160, speech);
}
