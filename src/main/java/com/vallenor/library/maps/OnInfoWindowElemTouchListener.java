package com.vallenor.library.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Click handling for a view inside a marker's info window (touches reach it through
 * {@link MapWrapperLayout}). The view shows its pressed state while touched, the info window is
 * redrawn to show it, and a release inside the view is a click: onClickConfirmed is called, which
 * by default calls onInfoWindowElemTouch. Subclasses override either one.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private static final long CLICK_CONFIRM_DELAY_MILLIS = 150;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private boolean pressed = false;

    private final Runnable confirmClick = new Runnable() {
        @Override
        public void run() {
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };

    public OnInfoWindowElemTouchListener(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0 && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    // Short delay so the pressed state is seen before the click acts.
                    handler.postDelayed(confirmClick, CLICK_CONFIRM_DELAY_MILLIS);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
            }
        } else {
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            handler.removeCallbacks(confirmClick);
            view.setPressed(true);
            redraw();
        }
    }

    private boolean endPress() {
        if (!pressed) {
            return false;
        }
        pressed = false;
        handler.removeCallbacks(confirmClick);
        view.setPressed(false);
        redraw();
        return true;
    }

    private void redraw() {
        // The map draws the info window once; showing it again redraws it.
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    protected void onClickConfirmed(View view, Marker marker) {
        onInfoWindowElemTouch(view, marker);
    }

    protected void onInfoWindowElemTouch(View view, Marker marker) {
    }
}
