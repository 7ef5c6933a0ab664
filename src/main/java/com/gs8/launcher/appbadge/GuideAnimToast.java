/*
 * Shows an animated hand-and-switch guide in a full-width toast window by taking a Toast's
 * internal TN object through reflection and calling its show and hide methods directly. One shared
 * instance exists per process. startAddGuideView puts the view on screen, schedules a hide after
 * mDuration and starts the first animation 600 ms later. Each animation end posts the next run
 * after a delay until the run count passes DEFAULT_ANIM_REPEAT_TIMES; then removeGuideView clears
 * every pending callback and posts hide. A touch on the view, or a call to removeGuideView from
 * outside, ends the sequence early.
 */
package com.gs8.launcher.appbadge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import com.welrovan.s8.galaxys.launcher.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GuideAnimToast {
    private static GuideAnimToast mCustomToast;
    /**
     * Set once the reflective show has been attempted and cleared by hide(); it stops a second
     * show and any hide when nothing is up.
     */
    private boolean isShow = false;
    /**
     * hide, mTN, mParams and show stay null until startAddGuideView reads them from the toast.
     */
    private Method hide;
    private Object mTN;
    private Toast mToast;
    private WindowManager.LayoutParams mParams;
    private Method show;
    private WindowManager mWindowManager;
    private Context mContext;
    public static int DEFAULT_ANIM_REPEAT_TIMES = 3;
    public static int DEFAULT_ANIM_REPEAT_DELAY = 1000;
    public static int DEFAULT_ANIM_LENGTH = 800;
    /**
     * Counts animation starts in the current sequence; onAnimationEnd compares it with
     * DEFAULT_ANIM_REPEAT_TIMES and both reset paths set it back to 0.
     */
    int mAnimCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so
     * getInstance must first be called on a thread with a looper, normally the main thread.
     */
    Handler handler = new Handler();
    /**
     * Becomes true when a run actually starts; removeGuideView does nothing while it is false.
     */
    boolean isAnimRunning = false;

    /**
     * 通知使用权引导动画: 动画开始
     */
    Runnable startGuideAnim = new Runnable() {
        @Override
        public void run() {
            // Removing itself first drops any duplicate post of this runnable, so each delay
            // yields one start.
            handler.removeCallbacks(startGuideAnim);
            mGuideAnim.start();
            isAnimRunning = true;
        }
    };
    /**
     * 通知使用权引导动画: 移除view
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    Runnable removeGuideViewRunnable = new Runnable() {
        @Override
        public void run() {
            removeGuideView();
        }
    };
    View mView;
    ImageView mHandView;
    ImageView mPressHandView;
    Switch mSwitchButton;
    AnimatorSet mGuideAnim;

    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static GuideAnimToast getInstance(Context context){
        if (mCustomToast == null){
            mCustomToast = new GuideAnimToast(context);
        }
        return mCustomToast;
    }

    private GuideAnimToast(Context context){
        mContext = context;
        if (mToast == null){
            mToast = new Toast(mContext);
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.notification_access_guide_view, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // cancel() runs onAnimationEnd, which posts another start; the removals come after
                // it so that freshly posted start is dropped too.
                if (mGuideAnim.isRunning()) mGuideAnim.cancel();
                handler.removeCallbacks(removeGuideViewRunnable);
                handler.removeCallbacks(hideRunnable);
                handler.removeCallbacks(startGuideAnim);
                mAnimCount = 0;
                removeGuideView();
                hide();
                return true;
            }
        });
        mHandView = (ImageView) mView.findViewById(R.id.iv_hand);
        mPressHandView = (ImageView) mView.findViewById(R.id.iv_hand_pressed);
        mSwitchButton = (Switch) mView.findViewById(R.id.guide_switch);
        mGuideAnim = new AnimatorSet();
        final Resources res = mContext.getResources();
        // The hand slides right and up by the same padding dimension at once, over
        // DEFAULT_ANIM_LENGTH ms.
        ObjectAnimator in1 = ObjectAnimator.ofFloat(mHandView,
                View.TRANSLATION_X, res.getDimensionPixelOffset(R.dimen.notification_guide_view_padding));
        ObjectAnimator in2 = ObjectAnimator.ofFloat(mHandView,
                View.TRANSLATION_Y, -res.getDimensionPixelOffset(R.dimen.notification_guide_view_padding));
        mGuideAnim.playTogether(in1, in2);
        mGuideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Each run resets the hand, pressed hand and switch to the starting pose, so
                // repeats look the same.
                mAnimCount++;
                mView.setVisibility(View.VISIBLE);
                mSwitchButton.setChecked(false);
                mPressHandView.setVisibility(View.GONE);
                mHandView.setVisibility(View.VISIBLE);
                mHandView.setTranslationY(0);
                mHandView.setTranslationX(0);
                mPressHandView.setTranslationX(0);
                mPressHandView.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPressHandView.setVisibility(View.VISIBLE);
                mPressHandView.setTranslationY(-res.getDimensionPixelOffset(R.dimen.notification_guide_view_padding));
                mHandView.setVisibility(View.GONE);
                mSwitchButton.setChecked(true);
                // mAnimCount rises at every start, so with a limit of 3 runs 1 to 3 schedule
                // another after DEFAULT_ANIM_REPEAT_DELAY, and run 4 ends the sequence: four runs
                // in all.
                if (mAnimCount <= DEFAULT_ANIM_REPEAT_TIMES){
                    handler.postDelayed(startGuideAnim, DEFAULT_ANIM_REPEAT_DELAY);
                }else {
                    handler.post(removeGuideViewRunnable);
                }
            }
        });
        mGuideAnim.setDuration(DEFAULT_ANIM_LENGTH);
    }

    /**
     * 通知使用权引导动画: 移除view
     */
    public final void hide() {
        if (!isShow) {
            return;
        }
        if (hide == null) return;
        try {
            hide.invoke(mTN);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // isShow is cleared even when the reflective call throws, so a failed hide is not retried.
        isShow = false;
    }

    public final void removeGuideView() {
        // Takes effect only after startGuideAnim has run. It posts hide instead of calling it, so
        // the hide happens after the current callback returns.
        if (!isAnimRunning) return;
        mAnimCount = 0;
        mDuration = 0;
        handler.removeCallbacks(removeGuideViewRunnable);
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(startGuideAnim);
        isAnimRunning = false;
        handler.post(hideRunnable);
    }
    private int mDuration;
    /**
     * 通知使用权引导动画: 添加view
     */
    public final void startAddGuideView() {
        mAnimCount = 0;
        mView.setVisibility(View.INVISIBLE);
        // 保险起见, 动画时长延长600ms
        mDuration = (DEFAULT_ANIM_LENGTH + DEFAULT_ANIM_REPEAT_DELAY) * DEFAULT_ANIM_REPEAT_TIMES + 600;
        // With the defaults mDuration is (800 + 1000) * 3 + 600 = 6000 ms, the delay for the
        // scheduled hide below.
        if (!isShow) {
            mToast.setView(mView);
            try {
                // Any missing member lands in the catch; if that happens before show is found,
                // show stays null and the window is not shown.
                Field mTNFile = mToast.getClass().getDeclaredField("mTN");
                mTNFile.setAccessible(true);
                mTN = mTNFile.get(mToast);
                show = mTN.getClass().getMethod("show");
                hide = mTN.getClass().getMethod("hide");

                Field mParamsFields = mTN.getClass().getDeclaredField("mParams");
                mParamsFields.setAccessible(true);
                mParams = (WindowManager.LayoutParams) mParamsFields.get(mTN);
                mParams.flags = 8 | 32;
                mParams.gravity = Gravity.TOP;

                mWindowManager = (WindowManager) mContext
                        .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

                DisplayMetrics dm = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(dm);

                mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mParams.height = dm.heightPixels - 50;

                Field tnNextView = mTN.getClass().getDeclaredField("mNextView");
                tnNextView.setAccessible(true);
                tnNextView.set(mTN, mToast.getView());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isShow is set even if invoke threw, so later calls skip this block until hide()
            // runs.
            if (show != null) {
                try {
                    show.invoke(mTN);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                isShow = true;
                if (mDuration > 0) {
                    // 设置幕盖移除
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, mDuration);
                }
            }
        }
        // Posted whether or not the window was shown in this call; the view stays invisible until
        // onAnimationStart makes it visible.
        handler.postDelayed(startGuideAnim, 600);
    }
}
