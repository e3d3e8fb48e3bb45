/*
 * Measures the soft keyboard with an invisible popup window that is zero wide and full height and
 * resizes for input. On every layout and pre-draw pass it reads the popup's visible display frame.
 * The keyboard height is the screen height minus the frame bottom. The frame edges and that height
 * become fractions of the screen size and go to KeyboardController, or zeros when the keyboard is
 * gone. Construction reads HustleCastleActivity.instance, so it must happen after the activity's
 * onCreate. destroy only dismisses the popup.
 */
package com.my.hustlecastle;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class KeyboardSizeListener extends PopupWindow {

    private static final String LOG_TAG = "KeyboardSizeListener";

    private View rootView;
    private RelativeLayout popupView;
    /**
     * Full display size, used as the denominator for every reported fraction.
     */
    private Point screenSize;
    /**
     * Last reported geometry. All three values start at 0.
     */
    private int previousKeyboardHeight;
    private int previousKeyboardLeft;
    private int previousKeyboardRight;

    public KeyboardSizeListener() {
        initialize();
    }

    private void handleOnGlobalLayout() {
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        // Example: a 1920-tall screen with the frame bottom at 1120 gives a height of 800,
        // reported as 800/1920 ≈ 0.417. A frame from 0 to 1080 on a 1080-wide screen gives 0.0 and
        // 1.0.
        int height = screenSize.y - rect.bottom;
        int left = rect.left;
        int right = rect.right;

        // Only changes are reported. Repeated layout and pre-draw passes with the same geometry
        // send nothing. The stored values start at 0, so a first pass with no keyboard sends
        // 0, 0, 0 once, because its right edge differs.
        if (previousKeyboardHeight != height || previousKeyboardLeft != left || previousKeyboardRight != right) {
            // A height of 0 means the keyboard is closed. The edges are still stored below, so the
            // next change is compared correctly.
            if (height == 0) {
                onKeyboardClosed();
            }
            else {
                onKeyboardShown((float)left/screenSize.x, (float)right/screenSize.x, (float)height/screenSize.y);
            }

            previousKeyboardHeight = height;
            previousKeyboardLeft = left;
            previousKeyboardRight = right;
        }
    }

    private void initialize() {
        popupView = new RelativeLayout(HustleCastleActivity.instance);
        popupView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        popupView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(popupView);

        // ADJUST_RESIZE shrinks the popup's window above the keyboard, which moves the frame
        // bottom that the height is derived from.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        rootView = HustleCastleActivity.instance.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering the game horizontally. Full height lets its
        // frame span the screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        screenSize = new Point();

        // getRealSize exists only from API 17, so older devices fall back to getSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            HustleCastleActivity.instance.getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
        else {
            HustleCastleActivity.instance.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        }

        popupView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (popupView != null) {
                            handleOnGlobalLayout();
                        }
                    }
                });

        // Runs the same measurement before each draw and returns true so drawing goes ahead. The
        // change check filters out repeats.
        popupView.getViewTreeObserver().addOnPreDrawListener
                (new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        if (popupView != null) {
                            handleOnGlobalLayout();
                        }
                        return true;
                    }
                });

        // Deferred to the UI queue so the root view is attached and has a window token when the
        // popup is shown.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }
        });
    }

    private void onKeyboardClosed() {
        Log.d(LOG_TAG, "onKeyboardClosed");
        // Zeros tell the controller that the keyboard is gone.
        KeyboardController.onKeyboardSizeChanged(0, 0, 0);
    }

    private void onKeyboardShown(float viewportLeft, float viewportRight, float viewportHeight) {
        Log.d(LOG_TAG, "onKeyboardShown");

        KeyboardController.onKeyboardSizeChanged(viewportLeft, viewportRight, viewportHeight);
    }

    public void destroy() {
        // Removes the popup window. The listeners stay registered on popupView.
        dismiss();
    }
}
