/*
 * Merges the hints of the added steps into one list, in the order given, which
 * CoachMarkSequence.addGroup then shows as a single page.
 */
package coachmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps shown together as one page.
 */
public class CoachMarkGroup {
    final List<CoachMarkHint> hints = new ArrayList<>();

    public static class CoachMarkGroupBuilder {
        private final CoachMarkGroup group = new CoachMarkGroup();

        public CoachMarkGroupBuilder addStep(CoachMarkStep step) {
            group.hints.addAll(step.hints);
            return this;
        }

        public CoachMarkGroup build() {
            return group;
        }
    }
}
