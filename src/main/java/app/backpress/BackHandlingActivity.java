package app.backpress;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Back key-ups go to interceptBack first, then to fragment handlers; anything unconsumed reaches
 * the default handling.
 */
public abstract class BackHandlingActivity extends AppCompatActivity {

	/**
	 * Called on any backpress even before delegating to any back press handler.</br></br>
	 * @return {@code true} if the event was consumed and should not be further passed on
	 */
	protected boolean interceptBack() {
		return false;
	}
	
	/**
	 * Recursively checks for {@link BackPressHandler}s in the children of all the fragments.
	 * @return {@code true} if the event was consumed and should not be further passed on
	 */
	protected boolean hasBackHandler(FragmentManager fm) {
		// Depth-first: a fragment's own handler runs before its children, and the first true stops
		// the search.
		List<Fragment> fragments = fm.getFragments();
		for (Fragment fragment : fragments) {
			if ((fragment instanceof BackPressHandler) && ((BackPressHandler) fragment).handleBack()) {
				return true;
			} else if (hasBackHandler(fragment.getChildFragmentManager())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Acts only on the key release, so one back press triggers handling once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			if (interceptBack()) {
				return true;
			}
			if (hasBackHandler(getSupportFragmentManager())) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
