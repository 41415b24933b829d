/*
 * Stand-in for the app's JNI library "native-lib" (a soundfont synthesizer that NewH5Activity
 * loads with System.loadLibrary("native-lib") and drives from the H5 page). A synthesizer is not
 * rebuilt here: this plain stand-in exports the six JNI functions that
 * com.allano.chori.android.activity.h5.NewH5Activity declares, accepts the calls and keeps what it
 * was given in static state: the paths of the two loaded soundfonts, the number of notes played
 * and the last note. It makes no sound. clean() forgets the soundfonts.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *soundfont_paths[2];
static long notes_played;
static int last_prog;
static int last_midinum;
static float last_gain;

/* Replaces the remembered path of soundfont slot (0 or 1) with a copy of file_path. */
static void keep_path(JNIEnv *env, int slot, jstring file_path)
{
    char *copy = NULL;
    if (file_path != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, file_path, NULL);
        if (chars == NULL) {
            return;
        }
        copy = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, file_path, chars);
    }
    pthread_mutex_lock(&lock);
    free(soundfont_paths[slot]);
    soundfont_paths[slot] = copy;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_loadSoundfontFile(JNIEnv *env, jobject thiz, jstring file_path)
{
    keep_path(env, 0, file_path);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_loadSoundfontFile2(JNIEnv *env, jobject thiz, jstring file_path)
{
    keep_path(env, 1, file_path);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_reLoadSoundfontFile(JNIEnv *env, jobject thiz, jstring file_path)
{
    keep_path(env, 0, file_path);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_reLoadSoundfontFile2(JNIEnv *env, jobject thiz, jstring file_path)
{
    keep_path(env, 1, file_path);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_playSoundfont(JNIEnv *env, jobject thiz, jint prog, jint midinum, jfloat gain)
{
    pthread_mutex_lock(&lock);
    notes_played++;
    last_prog = prog;
    last_midinum = midinum;
    last_gain = gain;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_clean(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    free(soundfont_paths[0]);
    free(soundfont_paths[1]);
    soundfont_paths[0] = NULL;
    soundfont_paths[1] = NULL;
    pthread_mutex_unlock(&lock);
}

/*
 * What the stand-in was given, for the tests (com.allano.chori.android.activity.h5.NativeLibRecord
 * under src/test): "<soundfont 1>|<soundfont 2>|<notes played>|<prog>,<midinum>,<gain> of the last".
 */
JNIEXPORT jstring JNICALL
Java_com_allano_chori_android_activity_h5_NativeLibRecord_state(JNIEnv *env, jclass cls)
{
    char state[8192];
    pthread_mutex_lock(&lock);
    snprintf(state, sizeof state, "%s|%s|%ld|%d,%d,%g",
             soundfont_paths[0] ? soundfont_paths[0] : "", soundfont_paths[1] ? soundfont_paths[1] : "",
             notes_played, last_prog, last_midinum, last_gain);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, state);
}
