/*
 * Same adapter for isDigit: apply forwards each string to the held action, so matches follow the
 * current NumberFormats digits.
 */
package app.calculator.actions;

import androidx.arch.core.util.Function;

/**
 * Adapts ReplaceOperandAction.isDigit for findPredicateMatch.
 */
public final class IsDigitPredicate implements Function<String, Boolean> {
    public final ReplaceOperandAction action;

    public IsDigitPredicate(final ReplaceOperandAction action) {
        this.action = action;
    }

    @Override
    public final Boolean apply(String text) {
        return action.isDigit(text);
    }
}
