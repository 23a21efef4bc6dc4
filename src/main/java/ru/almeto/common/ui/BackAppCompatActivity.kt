/*
 * Routes a released back key first to the activity hook and then through the fragment tree, and
 * the first handler that returns true stops it; an unclaimed key goes to the AppCompatActivity
 * default.
 */
package ru.almeto.common.ui

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.backpress.BackPressHandler

/**
 * Активность на AppCompatActivity, обрабатывающая KEYCODE_BACK в onKeyUp:
 * сначала [consumeBackPress], затем рекурсивный обход фрагментов с [BackPressHandler].
 */
abstract class BackAppCompatActivity : AppCompatActivity() {

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (consumeBackPress()) return true
            if (dispatchBackToFragments(supportFragmentManager)) return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Returns false by default, so subclasses override it to claim the key before any fragment
     * sees it.
     */
    protected open fun consumeBackPress(): Boolean = false

    protected open fun dispatchBackToFragments(fm: FragmentManager): Boolean {
        for (f in fm.fragments) {
            // Depth-first in fm.fragments order: each fragment is asked before its own children.
            if (f is BackPressHandler && f.handleBack()) return true
            if (dispatchBackToFragments(f.childFragmentManager)) return true
        }
        return false
    }
}
