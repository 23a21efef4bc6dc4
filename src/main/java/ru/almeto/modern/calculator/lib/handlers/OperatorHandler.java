/*
 * Appends an arithmetic operator for the plus, minus, multiply or divide button to a non-empty
 * expression. The operator is added only after an operand: a digit, closing bracket, right-side
 * function or constant. A trailing operator is swapped for the new one under the same condition,
 * so this handler does not stack two operators.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;
import ru.almeto.modern.calculator.lib.R;

public class OperatorHandler extends Handler
{
    public OperatorHandler(Expression expression)
    {
        super(expression);
    }

    @Override
    public void enter(int id)
    {
        String value = getExpression().getExpression();

        if(value.length() > 0)
        {
            String operator = null;

            // Minus, multiply and divide are stored as Unicode minus, times and division signs
            // rather than ASCII characters. Any other id leaves operator null, and nothing
            // happens.
            if(id == R.id.bt_Plus) operator = "+";
            else if(id == R.id.bt_Minus) operator = "\u2212";
            else if(id == R.id.bt_Multiply) operator = "\u00D7";
            else if(id == R.id.bt_Divide) operator = "\u00F7";

            if(operator != null)
            {
                String lastChar = value.substring(value.length() - 1);
                String penultimateChar;
                if (isOperator(lastChar))
                {
                    // A trailing operator is replaced by the new one if it follows an operand
                    if (value.length() > 1) penultimateChar = value.substring(value.length() - 2, value.length() - 1);
                    else penultimateChar = "";

                    if (isDigit(penultimateChar) || isCloseBracket(penultimateChar) || isRightSideFunction(penultimateChar) || isConstant(penultimateChar))
                    {
                        // For "5+" and the multiply button, the trailing plus is removed and the
                        // times sign is added, giving "5×".
                        getExpression().back();
                        getExpression().addToStack(operator);
                    }
                }
                else if (isDigit(lastChar) || isCloseBracket(lastChar) || isRightSideFunction(lastChar) || isConstant(lastChar))
                {
                    getExpression().addToStack(operator);
                }
            }
        }
    }

    @Override
    public String validate(Context context)
    {
        return null;
    }
}
