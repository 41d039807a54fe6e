/*
 * Stand-in for the native library behind net.fennora.carman.speexaudio.Speex (the maker's
 * preprocessor library is not part of this repository). A thin JNI layer that hands the work on
 * to Debian's libspeexdsp: noise suppression, in place, on frames of the size given to
 * initPreprocess (160 samples at 8000 Hz in this SDK).
 */
#include <jni.h>
#include <stdint.h>
#include <speex/speex_preprocess.h>

static jfieldID state_field(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "state", "J");
}

static SpeexPreprocessState *get_state(JNIEnv *env, jobject self)
{
    return (SpeexPreprocessState *) (intptr_t) (*env)->GetLongField(env, self, state_field(env, self));
}

JNIEXPORT jint JNICALL Java_net_fennora_carman_speexaudio_Speex_initPreprocess(JNIEnv *env, jobject self,
                                                                            jint size, jint rate)
{
    SpeexPreprocessState *st = get_state(env, self);
    if (st)
        speex_preprocess_state_destroy(st);
    st = speex_preprocess_state_init(size, rate);
    (*env)->SetLongField(env, self, state_field(env, self), (jlong) (intptr_t) st);
    return st ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_net_fennora_carman_speexaudio_Speex_setDenoiseState(JNIEnv *env, jobject self,
                                                                             jboolean on)
{
    SpeexPreprocessState *st = get_state(env, self);
    spx_int32_t value = on ? 1 : 0;
    if (!st)
        return -1;
    return speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_DENOISE, &value);
}

JNIEXPORT jint JNICALL Java_net_fennora_carman_speexaudio_Speex_runPreprocess(JNIEnv *env, jobject self,
                                                                           jshortArray buf, jint offset)
{
    SpeexPreprocessState *st = get_state(env, self);
    jshort *samples;
    spx_int32_t frame_size = 0;
    int voice;

    if (st) /* the power spectrum has one bin per sample of a frame */
        speex_preprocess_ctl(st, SPEEX_PREPROCESS_GET_PSD_SIZE, &frame_size);
    if (!st || offset < 0 || offset + frame_size > (*env)->GetArrayLength(env, buf))
        return -1;
    samples = (*env)->GetShortArrayElements(env, buf, NULL);
    voice = speex_preprocess_run(st, samples + offset);
    (*env)->ReleaseShortArrayElements(env, buf, samples, 0);
    return voice;
}

JNIEXPORT void JNICALL Java_net_fennora_carman_speexaudio_Speex_destoryPreprocess(JNIEnv *env, jobject self)
{
    SpeexPreprocessState *st = get_state(env, self);
    if (st)
        speex_preprocess_state_destroy(st);
    (*env)->SetLongField(env, self, state_field(env, self), (jlong) 0);
}
