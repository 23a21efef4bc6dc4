package app.calculator.actions;

/**
 * Adapts isDecimalSeparator for findPredicateMatch; apply casts its argument to String.
 */
public final class IsDecimalSeparatorPredicate implements m.a_2 {
    public final ReplaceOperandAction action;

    public IsDecimalSeparatorPredicate(final ReplaceOperandAction action) {
        this.action = action;
    }

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(action.isDecimalSeparator((String) obj));
    }
}
