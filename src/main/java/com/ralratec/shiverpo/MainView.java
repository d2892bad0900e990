/*
 * A GLSurfaceView whose renderer, on its GL thread, passes size changes and each frame's drawing
 * to the native engine. Touches and key presses are read on the UI thread and queued with
 * queueEvent to that same GL thread, so the engine gets input between frames and never while
 * NativeRender runs. pause and resume switch between drawing continuously and drawing only on
 * request.
 */
package com.ralratec.shiverpo;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: its renderer hands the native engine the surface size and each frame, and the view
 * hands it touches and key presses.
 */
public class MainView extends GLSurfaceView
{
    /** Set by cm:GameLoadingCompleted; a purchase waits for it before the engine is told. */
    public static final AtomicBoolean loadingComplete = new AtomicBoolean(false);

    public static native void NativeSetFolders(String filesDir, String apkPath, String obbPath, String language, AssetManager assets);
    public native void NativePause(int pause);
    public static native void NativeSendArgoCommand(String commandID, String param);
    static native void NativeResize(int width, int height);
    static native void NativeRender();
    static native void NativeTouch(int action, float x, float y);
    static native void NativeKey(int keyCode, int unicodeChar);

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The soft keyboard that ArgoApp.showKeyboard opens types into this view.
        setFocusableInTouchMode(true);
        setRenderer(new Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                NativeResize(width, height);
            }

            public void onDrawFrame(GL10 gl) {
                NativeRender();
            }
        });
    }

    /** Stops the frames while an ad placement covers the game. */
    public void pause() {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void resume() {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The values are copied before queuing because the framework may recycle the MotionEvent
        // once this method returns; only the first pointer's position is sent.
        final int action = event.getActionMasked();
        final float x = event.getX();
        final float y = event.getY();
        queueEvent(new Runnable() { public void run() {
            NativeTouch(action, x, y);
        }});
        // Consuming every event lets the view receive the rest of each gesture after its first
        // touch.
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // getUnicodeChar is 0 for keys that produce no character.
        final int unicodeChar = event.getUnicodeChar();
        queueEvent(new Runnable() { public void run() {
            NativeKey(keyCode, unicodeChar);
        }});
        // Every key press is consumed here, so it does not go on to the activity's own key
        // handling.
        return true;
    }
}
