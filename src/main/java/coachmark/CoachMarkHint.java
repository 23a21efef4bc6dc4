package coachmark;

/**
 * One mark: a text and an icon pointing at a view, a given distance (dp) from it.
 */
public class CoachMarkHint {
    final int textRes;
    final int iconRes;
    final int targetViewId;
    int textPosition = 8;
    int iconPosition = 0;
    int horizontalPadding = 0;
    int verticalPadding = 0;
    int marginLeft, marginTop, marginRight, marginBottom;

    CoachMarkHint(int textRes, int iconRes, int targetViewId) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.targetViewId = targetViewId;
    }

    public static class Builder {
        private final CoachMarkHint hint;

        public Builder(int textRes, int iconRes, int targetViewId) {
            hint = new CoachMarkHint(textRes, iconRes, targetViewId);
        }

        /** The text's distance below the target, in dp. */
        public Builder setTextPosition(int position) {
            hint.textPosition = position;
            return this;
        }

        /** The icon's distance below the target's top, in dp. */
        public Builder setIconPosition(int position) {
            hint.iconPosition = position;
            return this;
        }

        public CoachMarkHint build() {
            return hint;
        }
    }
}
