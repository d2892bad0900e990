/*
 * Stand-in for libArgoApp, the native game engine, which is not rebuilt here. It implements each
 * MainView native and prints the call with its arguments (the per-frame NativeRender aside), so a
 * run shows what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *name, int count, jstring *args)
{
    printf("engine: %s(", name);
    for (int i = 0; i < count; i++) {
        const char *s = (*env)->GetStringUTFChars(env, args[i], NULL);
        printf(i ? ", \"%s\"" : "\"%s\"", s);
        (*env)->ReleaseStringUTFChars(env, args[i], s);
    }
    printf(")\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeSetFolders(JNIEnv *env, jclass cls,
        jstring filesDir, jstring apkPath, jstring obbPath, jstring language, jobject assets)
{
    jstring args[] = { filesDir, apkPath, obbPath, language };
    print(env, "NativeSetFolders", 4, args);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativePause(JNIEnv *env, jobject view, jint pause)
{
    printf("engine: NativePause(%d)\n", pause);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeSendArgoCommand(JNIEnv *env, jclass cls,
        jstring commandID, jstring param)
{
    jstring args[] = { commandID, param };
    print(env, "NativeSendArgoCommand", 2, args);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
    printf("engine: NativeResize(%d, %d)\n", width, height);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeRender(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeTouch(JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y)
{
    printf("engine: NativeTouch(%d, %.1f, %.1f)\n", action, x, y);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_ralratec_shiverpo_MainView_NativeKey(JNIEnv *env, jclass cls, jint keyCode, jint unicodeChar)
{
    printf("engine: NativeKey(%d, %d)\n", keyCode, unicodeChar);
    fflush(stdout);
}
