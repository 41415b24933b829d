/*
 * Stand-in for the app's JNI library "native-lib" (a soundfont synthesizer that NewH5Activity
 * loads with System.loadLibrary("native-lib") and drives from the H5 page). A synthesizer is not
 * rebuilt here: this plain stand-in exports the six JNI functions that
 * com.allano.chori.android.activity.h5.NewH5Activity declares and accepts their calls. It makes
 * no sound.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_loadSoundfontFile(JNIEnv *env, jobject thiz, jstring file_path)
{
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_loadSoundfontFile2(JNIEnv *env, jobject thiz, jstring file_path)
{
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_reLoadSoundfontFile(JNIEnv *env, jobject thiz, jstring file_path)
{
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_reLoadSoundfontFile2(JNIEnv *env, jobject thiz, jstring file_path)
{
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_playSoundfont(JNIEnv *env, jobject thiz, jint prog, jint midinum, jfloat gain)
{
}

JNIEXPORT void JNICALL
Java_com_allano_chori_android_activity_h5_NewH5Activity_clean(JNIEnv *env, jobject thiz)
{
}
