package com.gs8.launcher.appbadge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import com.welrovan.s8.galaxys.launcher.R;

/**
 * Over the system's notification access screen, a hand that turns a switch on, shown a few times:
 * the guide to granting the launcher notification access. Needs the overlay permission; without
 * it there is no guide.
 */
public final class NotificationAccessGuideAnimManager {
    private static NotificationAccessGuideAnimManager sInstance;
    private final WindowManager mWindowManager;
    private final View mView;
    private final ObjectAnimator mGuideAnim;
    private final Handler mHandler = new Handler();
    private boolean mAdded;

    private final Runnable mRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            removeGuideView();
        }
    };

    public static NotificationAccessGuideAnimManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationAccessGuideAnimManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private NotificationAccessGuideAnimManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = LayoutInflater.from(context).inflate(R.layout.notification_access_guide_view, null);
        final Switch guideSwitch = mView.findViewById(R.id.guide_switch);
        ImageView hand = mView.findViewById(R.id.iv_hand);
        mGuideAnim = ObjectAnimator.ofFloat(hand, View.TRANSLATION_X, 0,
                context.getResources().getDimensionPixelOffset(R.dimen.notification_guide_view_padding));
        mGuideAnim.setDuration(GuideAnimToast.DEFAULT_ANIM_LENGTH);
        mGuideAnim.setStartDelay(GuideAnimToast.DEFAULT_ANIM_REPEAT_DELAY);
        mGuideAnim.setRepeatCount(GuideAnimToast.DEFAULT_ANIM_REPEAT_TIMES - 1);
        mGuideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                guideSwitch.setChecked(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                guideSwitch.setChecked(true);
            }
        });
    }

    public void startAddGuideView() {
        if (mAdded) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        try {
            mWindowManager.addView(mView, params);
        } catch (RuntimeException e) {
            return;
        }
        mAdded = true;
        mGuideAnim.start();
        mHandler.postDelayed(mRemoveRunnable, (GuideAnimToast.DEFAULT_ANIM_LENGTH
                + GuideAnimToast.DEFAULT_ANIM_REPEAT_DELAY) * GuideAnimToast.DEFAULT_ANIM_REPEAT_TIMES + 600);
    }

    public void removeGuideView() {
        mHandler.removeCallbacks(mRemoveRunnable);
        if (!mAdded) return;
        mGuideAnim.cancel();
        mWindowManager.removeView(mView);
        mAdded = false;
    }
}
