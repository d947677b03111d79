/*
 * Hosts a GLRenderer in an OpenGL ES 2 surface that redraws only on request, and turns touch input
 * into zoom, pan and tap callbacks. Pinch gestures scale a factor that is clamped to the range 1
 * to 8 and passed to the renderer. One-finger drags pan through setScroll while zoom mode is on.
 * Lifting the finger commits the pan with setScrollDone. Taps report the renderer's channel to the
 * Listener.
 */
package com.project.common;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GLView extends GLSurfaceView {
    private static final float MAX_SCALE = 8.0f;
    private static final float MIN_SCALE = 1.0f;

    private GLRenderer _renderer = null;
    private Listener _listener;
    private ScaleGestureDetector _scaleDetector;
    private GestureDetector _gestureDetector;
    private float _scaleFactor;
    private boolean _zoomMode;

    /**
     * The client version must be set before setRenderer, so it is set during construction.
     */
    private void init() {
        _gestureDetector = new GestureDetector(getContext(), new GestureListener());
        _scaleDetector  = new ScaleGestureDetector(getContext(), new ScaleListener());

        _scaleFactor = 1.0f;
        _zoomMode = false;

        setEGLContextClientVersion(2);
    }

    public void setRenderer(GLRenderer renderer) {
        super.setRenderer(renderer);
        // From here on, frames are drawn only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        _renderer = renderer;
    }

    public void setZoomMode(boolean flag) {
        _zoomMode = flag;
    }

    public void setListener(Listener listener) {
        _listener = listener;
    }

    public GLRenderer getRenderer() {
        return _renderer;
    }

    /**
     * Every event goes to the scale detector; the gesture detector sees events only while no pinch
     * is in progress, so a pinch does not also pan. ACTION_UP commits a pan only in zoom mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        _scaleDetector.onTouchEvent(event);
        if( _scaleDetector.isInProgress() == false ) {
            _gestureDetector.onTouchEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (_zoomMode == true) {
                        _renderer.setScrollDone();
                    }
                    break;
            }
        }

        return true;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            _listener.onSingleTap(_renderer.getChannel());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            _listener.onDoubleTap(_renderer.getChannel());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("GLView", "onLongPress");

            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(_zoomMode == true) {
                _renderer.setScroll(e1.getX() - e2.getX(), e1.getY() - e2.getY());
                requestRender();
            }
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(_zoomMode == true) {
                // The factor accumulates across pinch events and is clamped, so for example 6 ×
                // 1.5 = 9 becomes 8.
                _scaleFactor *= detector.getScaleFactor();
                _scaleFactor = Math.max(MIN_SCALE, Math.min(_scaleFactor, MAX_SCALE));

                _renderer.setScale(_scaleFactor);
                _listener.onScale(_scaleFactor);
                requestRender();
            }
            return true;
        }
    }

    public interface Listener {
        void onScale(float scale);
        void onSingleTap(int channel);
        void onDoubleTap(int channel);
    }

    public GLView(Context context) {
        super(context);
        init();
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
