/*
 * Runs a scripted tutorial overlay on top of the launcher. Pressing replay posts mPlayRunnable,
 * which pulses a long-click hint and then opens the options popup (or overview mode). After a
 * delay it closes that, drifts a swipe-up gesture image up the screen, triggers the launcher's
 * discovery bounce, and finally removes the overlay. Every stage checks the static
 * Launcher.isShowTeachingView flag before acting, so cancelTeaching clearing it halts pending
 * stages. init() must resolve the child views and initOnClickListener must wire the buttons before
 * playback. Touches are swallowed while the flag is set.
 */
package com.gs8.launcher.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs8.launcher.AbstractFloatingView;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dragndrop.DragLayer;
import com.welrovan.s8.galaxys.launcher.R;

public class TeachingView extends FrameLayout {

    /**
     * Host activity, taken from the constructor's context; used for system services, the options
     * popup or overview mode, the discovery bounce and the final removal of this overlay.
     */
    Launcher mLauncher;
    public View teaching_setting_view;
    TextView teaching_title;
    TextView teaching_title_user_guide;
    View teaching_button;
    ImageView teaching_hand;
    ImageView teaching_gesture_slide_way_right;
    ImageView teaching_gesture_slide_way_top;
    /**
     * Resolved in init() and used only to read the screen height for the swipe-up drift.
     */
    WindowManager mWindowManager;
    ImageView teaching_longclick;
    ImageView teaching_longclick_bg;
    /**
     * Loaded once and kept across replays; each pass cancels it and attaches a new listener, which
     * replaces the previous one.
     */
    Animation animaTeachingScaleLongclick;
    TextView teaching_tip;
    TextView user_guide;
    private ImageView teaching_replay;
    private ImageView teaching_exit;
    private TextView teaching_text_playing;
    private Animation animaRightToLeftEnter;
    private Animation animaFadeInFast;
    private Runnable mOpenSidebarRunnable1;
    private Runnable mOpenSidebarRunnable2;
    private Runnable mLongClickRunnable;
    private Runnable mOpenSearchPageRunnable1;
    private Runnable mOpenSearchPageRunnable2;
    /**
     * Assigned afresh on each pass through the drawer stage and kept in fields so cancelTeaching
     * can remove them from this view's message queue.
     */
    Runnable mOpenSearchPageRunnable3;
    Runnable mOpenSearchPageRunnable4;
    /**
     * Created at the drawer stage and kept so cancelTeaching can stop the drift.
     */
    ObjectAnimator topDrift;
    private ObjectAnimator handDrift;

    /**
     * Guards mPlayRunnable and is reset to false by cancelTeaching.
     */
    boolean isPlaying = false;
    public TeachingView(Context context) {
        this(context, null);
    }

    public TeachingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeachingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast means this view can only be inflated with a Launcher as its context; any other
        // Context throws ClassCastException here.
        mLauncher = (Launcher) context;
    }

    // Shows the text with its first character drawn larger.
    static void enlargeTheFirst(TextView view, CharSequence title) {
        // The span covers only index 0 to 1, so an empty title makes setSpan throw. The 1.2 factor
        // is relative to the view's text size, e.g. 20sp text gives a 24sp first character.
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        SpannableString titleText = new SpannableString(title);
        titleText.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(titleText);
    }

    public final void cancelTeaching() {
        // Sliding is re-enabled whenever sidebar mode is on, even if the tutorial is not showing.
        if (Launcher.isSideBar) {
            mLauncher.getSlidingMenu().setSlidingEnabled(true);
        }
        // Full teardown happens only while the tutorial is marked as showing; otherwise the method
        // just removes the overlay below.
        if (Launcher.isShowTeachingView){
            // Removes every posted stage so none fires after exit; stages that still run also
            // check the flag, which is cleared further down.
            removeCallbacks(mPlayRunnable);
            removeCallbacks(mLongClickRunnable);
            removeCallbacks(mOpenSidebarRunnable1);
            removeCallbacks(mOpenSidebarRunnable2);
            removeCallbacks(mOpenSearchPageRunnable1);
            removeCallbacks(mOpenSearchPageRunnable2);
            removeCallbacks(mOpenSearchPageRunnable3);
            removeCallbacks(mOpenSearchPageRunnable4);
            if (animaRightToLeftEnter != null) {
                animaRightToLeftEnter.cancel();
            }
            if (animaFadeInFast != null) {
                animaFadeInFast.cancel();
            }
            if (animaTeachingScaleLongclick != null) {
                animaTeachingScaleLongclick.cancel();
            }
            if (topDrift != null) {
                topDrift.cancel();
            }
            if (handDrift != null) {
                handDrift.cancel();
            }
            if (animaRightToLeftEnter!=null) {
                animaRightToLeftEnter.cancel();
            }

            // Resolves any child view still null so the visibility resets below can reach them
            // even if playback never ran.
            init();

            // Returns the overlay to its pre-play state: the demo pieces are hidden and the
            // settings panel is shown again.
            if (teaching_button != null) {
                teaching_button.setVisibility(View.INVISIBLE);
            }
            if (teaching_hand != null) {
                teaching_hand.setVisibility(View.GONE);
            }
            if(teaching_gesture_slide_way_right != null) {
                teaching_gesture_slide_way_right.setVisibility(View.GONE);
            }

            if (teaching_gesture_slide_way_top != null){
                teaching_gesture_slide_way_top.setVisibility(View.GONE);
            }
            if (teaching_longclick != null) {
                teaching_longclick.setVisibility(View.GONE);
            }
            if (teaching_longclick_bg != null) {
                teaching_longclick_bg.setVisibility(View.GONE);
            }

            if(teaching_title != null){
                teaching_title.setVisibility(View.GONE);
            }

            if(teaching_title_user_guide != null){
                teaching_title_user_guide.setVisibility(GONE);
            }

            if (teaching_setting_view != null) {
                teaching_setting_view.setVisibility(View.VISIBLE);
            }
            if (mLauncher.mTeachView != null) {
                mLauncher.mTeachView.setVisibility(View.GONE);
            }
            // Clearing the static flag makes every pending listener or delayed stage skip its
            // work.
            isPlaying = false;
            Launcher.isShowTeachingView = false;
        }
        // Removal runs whether or not the tutorial was showing.
        if (mLauncher != null) {
            mLauncher.removeTeachingView();
        }
    }

    /**
     * Looks up each child view only while its field is still null, so repeated calls are cheap. It
     * must run after the layout's children exist, because findViewById returns null before then
     * and the fields would stay null.
     */
    public final void init() {
        if (teaching_setting_view == null) {
            teaching_setting_view = findViewById(R.id.teaching_setting_view);
        }
        if(teaching_title == null){
            teaching_title = (TextView) findViewById(R.id.teaching_title);
        }
        if(teaching_title_user_guide == null){
            teaching_title_user_guide = (TextView) findViewById(R.id.teaching_title_user_guide);
        }

        if (teaching_button == null) {
            teaching_button = findViewById(R.id.teaching_button);
        }

        if (teaching_hand == null) {
            teaching_hand = (ImageView) findViewById(R.id.teaching_hand);
        }
        if (teaching_gesture_slide_way_right == null) {
            teaching_gesture_slide_way_right = (ImageView) findViewById(R.id.teaching_gesture_slide_way_right);
        }
        if (teaching_gesture_slide_way_top == null) {
            teaching_gesture_slide_way_top = (ImageView) findViewById(R.id.teaching_gesture_slide_way_top);
        }
        if (teaching_longclick == null) {
            teaching_longclick = (ImageView) findViewById(R.id.teaching_longclick);
        }
        if (teaching_longclick_bg == null) {
            teaching_longclick_bg = (ImageView) findViewById(R.id.teaching_longclick_bg);
        }
        if (teaching_text_playing == null) {
            teaching_text_playing = (TextView) findViewById(R.id.teaching_text_playing);
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager)mLauncher.getSystemService(Context.WINDOW_SERVICE);
        }
        if(teaching_tip == null){
            teaching_tip = (TextView)findViewById(R.id.teaching_tip);
        }
        if(user_guide == null){
            user_guide = (TextView)findViewById(R.id.user_guide);
        }
    }

    /**
     * The null checks attach each listener once per view instance. The layout must contain both
     * ids, since setOnClickListener is called on the lookup result directly.
     */
    public final void initOnClickListener() {
        if (teaching_replay == null) {
            teaching_replay = (ImageView) findViewById(R.id.teaching_replay);
            teaching_replay.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Replay only works while the tutorial is marked as showing; after exit the
                    // flag is false and the click does nothing.
                    if (Launcher.isShowTeachingView){
                        playTeaching();
                    }
                }
            });
        }
        if (teaching_exit == null) {
            teaching_exit = (ImageView) findViewById(R.id.teaching_exit);
            teaching_exit.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    cancelTeaching();
                }
            });
        }
    }

    // Plays the guide: long-click demo, then the overview/options menu, then the swipe-up drawer gesture.
    Runnable mPlayRunnable = new Runnable() {
        @Override
        public final void run() {
            // Runs only when not already playing and while the tutorial is showing. Any exception
            // thrown in this setup tears the tutorial down; listener and delayed callbacks run
            // later, outside this try.
            if (!isPlaying) {
                try {
                    if (Launcher.isShowTeachingView) {

                        // A transparent background leaves the launcher visible behind the demo.
                        setBackgroundColor(0);

                        if (teaching_setting_view != null) {
                            teaching_setting_view.setVisibility(View.GONE);
                        }
                        if (teaching_button != null) {
                            teaching_button.setVisibility(View.GONE);
                        }

                        if (teaching_hand != null) {
                            teaching_hand.setVisibility(View.VISIBLE);
                        }
                        if(teaching_hand != null) {
                            teaching_gesture_slide_way_right.setVisibility(GONE);
                        }
                        if (teaching_longclick != null) {
                            teaching_longclick.setVisibility(View.VISIBLE);
                        }
                        if (teaching_longclick != null) {
                            teaching_longclick_bg.setVisibility(View.VISIBLE);
                        }

                        if(teaching_tip != null){
                            enlargeTheFirst(teaching_tip,getResources().getString(R.string.cing_hold_background_explain));
                        }

                        if (teaching_hand != null) {
                            // Shifts the hand 28dp to the right, converted to pixels by display
                            // density, e.g. density 3.0 gives 84px. Y is reset to 0 in case an
                            // earlier pass moved it.
                            teaching_hand.setTranslationX(Utilities.pxFromDp(28,getResources().getDisplayMetrics()));
                            teaching_hand.setTranslationY(0);
                        }
                        // On replay the running pulse is cancelled before the listener is set
                        // again, so the new listener is the one that drives the next stages.
                        if (animaTeachingScaleLongclick == null) {
                            animaTeachingScaleLongclick = AnimationUtils.loadAnimation(
                                    mLauncher,
                                    R.anim.teaching_scale_longclick);
                        } else {
                            animaTeachingScaleLongclick.cancel();
                        }
                        if(animaTeachingScaleLongclick != null) {
                            animaTeachingScaleLongclick.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Fires when the long-click pulse ends. It hides the
                                    // long-click pieces and opens the options popup on P
                                    // launchers, or overview mode otherwise, as if the background
                                    // had been held.
                                    if (Launcher.isShowTeachingView) {
                                        if (teaching_hand != null) {
                                            teaching_hand.setVisibility(GONE);
                                        }
                                        if (teaching_longclick != null) {
                                            teaching_longclick.setVisibility(GONE);
                                        }
                                        if (teaching_longclick_bg != null) {
                                            teaching_longclick_bg.setVisibility(GONE);
                                        }
                                        if (mLauncher.mWorkspace != null) {
                                            if (Utilities.IS_P_LAUNCHER) {
                                                DragLayer dragLayer = mLauncher.getDragLayer();
                                                if (dragLayer != null) {
                                                    // The popup is anchored at the drag layer's center,
                                                    // e.g. a 1080x2220 layer gives (540, 1110).
                                                    OptionsPopupView.showDefaultOptions(mLauncher, ((float) dragLayer.getWidth()) / 2f, ((float) dragLayer.getHeight()) / 2f);
                                                }
                                            } else {
                                                mLauncher.showOverviewMode(true);
                                            }
                                            // After 2000 ms the popup or overview is closed, and
                                            // the drawer gesture stage begins.
                                            TeachingView.this.postDelayed(() -> {
                                                if (Utilities.IS_P_LAUNCHER) {
                                                    AbstractFloatingView topOpenView = AbstractFloatingView.getTopOpenView(mLauncher);
                                                    if (topOpenView != null) {
                                                        topOpenView.close(true);
                                                    }
                                                } else {
                                                    mLauncher.showWorkspace(true);
                                                }
                                                // Checked again because the user may have exited
                                                // during the 2 second wait.
                                                if (Launcher.isShowTeachingView) {
                                                    setBackgroundColor(0x00000000);

                                                    teaching_setting_view.setVisibility(View.GONE);
                                                    teaching_gesture_slide_way_top.setVisibility(View.VISIBLE);
                                                    teaching_hand.setVisibility(View.GONE);
                                                    if(teaching_tip != null){
                                                        enlargeTheFirst(teaching_tip,getResources().getString(R.string.user_guide_drawer));
                                                    }

                                                    DisplayMetrics metrics = new DisplayMetrics();
                                                    mWindowManager.getDefaultDisplay().getMetrics(metrics);

                                                    // The drift distance is a quarter of the screen
                                                    // height by integer division, e.g. 2220 gives 555.
                                                    // The image therefore moves from translationY 0 to
                                                    // -555 linearly over 2000 ms.
                                                    int mScreenHeight = metrics.heightPixels;

                                                    topDrift = ObjectAnimator.ofFloat(teaching_gesture_slide_way_top, "translationY",
                                                            new float[]{0, -(mScreenHeight/4)});
                                                    topDrift.setDuration(2000);
                                                    topDrift.setInterpolator(new LinearInterpolator());
                                                    topDrift.start();

                                                    // Final stage: after a further 400 ms it requests
                                                    // the blur-wallpaper permission, removes the overlay
                                                    // and clears the flag. From the pulse's end the
                                                    // sequence runs 2000 ms to the drawer stage, 2000 ms
                                                    // of drift, 1000 ms after the bounce, then 400 ms.
                                                    mOpenSearchPageRunnable4 = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (Launcher.isShowTeachingView) {
                                                                TeachingView.this.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (Launcher.isShowTeachingView) {
                                                                            mLauncher.requestPermissionForBlurWallpaper();
                                                                            mLauncher.removeTeachingView();
                                                                            Launcher.isShowTeachingView = false;
                                                                        }
                                                                    }
                                                                }, 400);
                                                            }
                                                        }
                                                    };
                                                    // Runs when the drift ends. It clears the gesture
                                                    // image, tip and guide text, plays the launcher's
                                                    // discovery bounce, then schedules the final stage
                                                    // 1000 ms later.
                                                    mOpenSearchPageRunnable3 = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (Launcher.isShowTeachingView) {
                                                                teaching_gesture_slide_way_top.setVisibility(GONE);
                                                                teaching_hand.setVisibility(GONE);
                                                                if (teaching_tip != null) {
                                                                    teaching_tip.setText("");
                                                                }
                                                                if (user_guide != null) {
                                                                    user_guide.setVisibility(View.GONE);
                                                                }
                                                                mLauncher.showDiscoveryBounce();
                                                                postDelayed(mOpenSearchPageRunnable4, 1000);

                                                            }
                                                        }
                                                    };
                                                    TeachingView.this.postDelayed(mOpenSearchPageRunnable3, 2000);
                                                }
                                            }, 2000);
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        // Starting the pulse on the background image is what sets off every later
                        // stage, through the listener above.
                        if(teaching_longclick_bg!=null) {
                            teaching_longclick_bg.startAnimation(animaTeachingScaleLongclick);
                        }
                    }
                } catch (Exception e) {
                    cancelTeaching();
                    return;
                }
            }
        }
    };

    public final void playTeaching() {
        // Posting with zero delay defers playback to the next turn of the UI thread's queue
        // instead of running it inline. It also keeps the run removable through removeCallbacks in
        // cancelTeaching.
        postDelayed(mPlayRunnable, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While the tutorial is showing, every touch is consumed so nothing reaches the launcher
        // beneath; otherwise the default FrameLayout handling applies.
        if (!Launcher.isShowTeachingView) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
