/*
 * Reacts to the end of the fan rotation started in onAnimationsFinished by replacing the
 * fragment's container with a CardFragment; the other three animator callbacks do nothing.
 */
package com.calvetec.cleanup;

import android.animation.Animator;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calvetec.battery.R;

final class ResultAnimatorListener implements Animator.AnimatorListener {
    final CoolerFragment fragment;

    ResultAnimatorListener(CoolerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Uses the same cooler argument, tag and animations as CoolerHandler's fallback, so both
        // paths lead to the same card.
        CardFragment card = new CardFragment();
        Bundle b = new Bundle();
        b.putString("cooler", "Cooler");
        card.setArguments(b);
        // Runs only while the fragment is still added to its activity; the title changes only when
        // onCreateView found a TitleListener host.
        if (fragment.isAdded()) {
            FragmentTransaction tx = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            tx.setCustomAnimations(R.anim.a, R.anim.b);
            tx.replace(R.id.X, card, "card_fragment").disallowAddToBackStack().commit();
            if (fragment.titleHost != null) {
                fragment.titleHost.onTitleChanged(fragment.activity.getResources().getString(R.string.t));
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
