package coachmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks shown together: a page of hints (Builder), or a single mark around its target
 * (CoachMarkStepBuilder), grouped into pages by CoachMarkGroup.
 */
public class CoachMarkStep {
    final List<CoachMarkHint> hints = new ArrayList<>();

    public static class Builder {
        private final CoachMarkStep step = new CoachMarkStep();

        public Builder addHint(CoachMarkHint hint) {
            step.hints.add(hint);
            return this;
        }

        public CoachMarkStep build() {
            return step;
        }
    }

    public static class CoachMarkStepBuilder {
        private final CoachMarkHint hint;

        public CoachMarkStepBuilder(int textRes, int iconRes, int targetViewId) {
            hint = new CoachMarkHint(textRes, iconRes, targetViewId);
        }

        /** Room around the target, in dp. */
        public CoachMarkStepBuilder setHorizontalPadding(int padding) {
            hint.horizontalPadding = padding;
            return this;
        }

        public CoachMarkStepBuilder setVerticalPadding(int padding) {
            hint.verticalPadding = padding;
            return this;
        }

        /** Offsets of the mark, in pixels. */
        public CoachMarkStepBuilder setMargins(int left, int top, int right, int bottom) {
            hint.marginLeft = left;
            hint.marginTop = top;
            hint.marginRight = right;
            hint.marginBottom = bottom;
            return this;
        }

        public CoachMarkStep build() {
            CoachMarkStep step = new CoachMarkStep();
            step.hints.add(hint);
            return step;
        }
    }
}
