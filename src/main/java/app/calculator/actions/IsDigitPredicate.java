package app.calculator.actions;

/**
 * Adapts ReplaceOperandAction.isDigit for findPredicateMatch; apply expects a String.
 */
public final class IsDigitPredicate implements m.a_2 {
    public final ReplaceOperandAction action;

    public IsDigitPredicate(final ReplaceOperandAction action) {
        this.action = action;
    }

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(action.isDigit((String) obj));
    }
}
