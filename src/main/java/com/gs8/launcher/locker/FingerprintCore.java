package com.gs8.launcher.locker;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

/**
 * Unlocks with a fingerprint beside the pattern (Android M and later): once its listener is set,
 * it listens for an enrolled finger until destroyed. Without a sensor or an enrolled finger it
 * says so in the log and the pattern alone unlocks.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCore {
    private static final String TAG = "FingerprintCore";

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        // helpId 0: a finger that isn't enrolled; else the system's help code
        void onAuthenticateFailed(int helpId);
    }

    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mListener;

    private final FingerprintManager.AuthenticationCallback mAuthCallback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (mListener != null) {
                mListener.onAuthenticateSuccess();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (mListener != null) {
                mListener.onAuthenticateFailed(0);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (mListener != null) {
                mListener.onAuthenticateFailed(helpCode);
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            Log.w(TAG, "Fingerprint unlock stopped: " + errString);
        }
    };

    public FingerprintCore(Context context) {
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
        if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {
            Log.i(TAG, "No fingerprint hardware: unlock with the pattern");
            return;
        }
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            Log.i(TAG, "No fingerprint enrolled: unlock with the pattern");
            return;
        }
        mCancellationSignal = new CancellationSignal();
        try {
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, mAuthCallback, null);
        } catch (SecurityException e) {
            Log.w(TAG, "Fingerprint unlock not permitted", e);
        }
    }

    public void onDestroy() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        mListener = null;
        mFingerprintManager = null;
    }
}
