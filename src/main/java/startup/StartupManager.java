package startup;

import android.app.Activity;
import android.view.View;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskStep;

/**
 * Checks made once per launch before the startup steps that need the screen.
 */
public class StartupManager {
    private static final StartupManager instance = new StartupManager();
    private Checker checker = new Checker();

    public static StartupManager getInstance() {
        return instance;
    }

    /** A new launch gets a new checker. */
    void reset() {
        checker = new Checker();
    }

    public Checker getChecker() {
        return checker;
    }

    public static class Checker {
        private boolean used;

        /**
         * A step done once the activity's content has been laid out, so later steps find their
         * views measured. Only the checker's first step is ever done, so the steps after it run
         * once per launch.
         */
        public TaskStep createTask(Activity activity) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            if (!used) {
                used = true;
                View content = activity.findViewById(android.R.id.content);
                content.post(() -> source.setResult(null));
            }
            return new TaskStep(source.getTask());
        }
    }
}
