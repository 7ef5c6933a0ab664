package com.gs8.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.List;

/**
 * Sets an unlock pattern: drawn once (at least 4 dots), then again to confirm. The app lock's
 * request (1103) keeps it as the app lock's pattern, any other as the security and privacy one.
 */
public class ChooseLockPattern extends Activity {
    private static final String EXTRA_REQUEST_CODE = "extra_request_code";
    private static final int MIN_PATTERN_SIZE = 4;

    private LockPatternView mLockPatternView;
    private TextView mHeaderText;
    private String mFirstPattern;
    private final Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    public static void startChooseLockActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // The pattern as the digits of its dots, 1 to 9 row by row.
    public static String getNumericPwd(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_pattern);
        mHeaderText = (TextView) findViewById(R.id.headerText);
        mLockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                mLockPatternView.removeCallbacks(mClearPatternRunnable);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                String pwd = getNumericPwd(pattern);
                if (mFirstPattern == null) {
                    if (pattern.size() < MIN_PATTERN_SIZE) {
                        showWrong(R.string.lockpattern_recording_incorrect_too_short);
                    } else {
                        mFirstPattern = pwd;
                        mHeaderText.setText(R.string.lockpattern_need_to_confirm);
                        mLockPatternView.clearPattern();
                    }
                } else if (mFirstPattern.equals(pwd)) {
                    if (getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0) == 1103) {
                        SettingData.setAppLockUnlockPattern(pwd);
                    } else {
                        SettingData.setCommonChangeUnlockPattern(pwd);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mFirstPattern = null;
                    showWrong(R.string.lockpattern_need_to_unlock_wrong);
                }
            }
        });
    }

    private void showWrong(int message) {
        mHeaderText.setText(message);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
    }
}
