package ru.almeto.components.lib.fragments;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.backpress.BackPressHandler;

public abstract class BackAppCompatActivity extends AppCompatActivity {
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The activity hook runs first, so returning true here keeps fragments from seeing the
            // press.
            if (onBackIntercepted())
                return true;
            if (dispatchBackToFragments(getSupportFragmentManager()))
                return true;
        }
        // Back presses nobody consumed, and all other keys, get default handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Override to handle back before it is dispatched to fragments.
     * Return true to consume; false to continue.
     */
    protected boolean onBackIntercepted() {
        return false;
    }

    /**
     * Offers the back press to every fragment implementing {@link BackPressHandler},
     * recursing into child fragment managers: returns true as soon as one handles it.
     */
    protected boolean dispatchBackToFragments(FragmentManager fm) {
        for (Fragment f: fm.getFragments()) {
            // A parent fragment is asked before its children, so if it consumes the press its
            // children never see it. Siblings are tried in getFragments order.
            if (f instanceof BackPressHandler backPressHandler && backPressHandler.handleBack()) {
                return true;
            }
            if (dispatchBackToFragments(f.getChildFragmentManager()))
                return true;
        }
        return false;
    }
}
