/*
 * Wraps a ReplaceOperandAction as a Function so findPredicateMatch can call its protected
 * isDecimalSeparator, which is reachable because both classes share a package.
 */
package app.calculator.actions;

import androidx.arch.core.util.Function;

/**
 * Adapts isDecimalSeparator for findPredicateMatch.
 */
public final class IsDecimalSeparatorPredicate implements Function<String, Boolean> {
    public final ReplaceOperandAction action;

    public IsDecimalSeparatorPredicate(final ReplaceOperandAction action) {
        this.action = action;
    }

    @Override
    public final Boolean apply(String text) {
        return action.isDecimalSeparator(text);
    }
}
