/*
 * Evaluates a percentage: with no left operand it divides the percent value by 100, otherwise it
 * returns that fraction of the left operand.
 */
package ru.almeto.modern.calculator.lib.evaluators;

import ru.almeto.modern.calculator.lib.CalculatorException;

public class PercentEvaluator extends Evaluator
{
    private Evaluator leftValue = null;
    private Evaluator percent = null;

    public PercentEvaluator(Evaluator right)
    {
        percent = right;
    }

    public void setLeftValue(Evaluator left)
    {
        leftValue = left;
    }

    @Override
    public double evaluate() throws CalculatorException
    {
        // For example, 50 on its own gives 0.5, and with a left value of 200 it gives 200 * 0.5 =
        // 100.
        if(leftValue == null) return percent.evaluate() / 100;
        return leftValue.evaluate() * (percent.evaluate() / 100);
    }
}
