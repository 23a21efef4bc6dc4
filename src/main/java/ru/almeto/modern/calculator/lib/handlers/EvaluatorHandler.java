/*
 * Handles the enter key by evaluating the current expression and recording it in history with its
 * result. It then replaces the expression with that result, so input continues from it.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;
import ru.almeto.modern.calculator.lib.ParsingException;

public class EvaluatorHandler extends Handler
{
    public EvaluatorHandler(Expression expression)
    {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException, ParsingException
    {
        // An empty expression is left untouched, and nothing is evaluated or recorded.
        if(getExpression().getExpression().length() > 0)
        {
            double result = getExpression().evaluate();
            getExpression().putExpressionToHistory(result);
            // Clearing before entering the result leaves the result as the only content.
            getExpression().clear();
            getExpression().enterValue(result);
        }
    }

    @Override
    public String validate(Context context)
    {
        return null;
    }
}
