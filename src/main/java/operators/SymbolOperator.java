package operators;

import java.math.BigDecimal;

import engine.CalculationException;

/**
 * A one-operand operator shown as a symbol: a prefix function such as "sin" (written before its
 * bracketed operand) or a postfix one such as "²".
 */
public class SymbolOperator {
    public interface Function {
        BigDecimal apply(BigDecimal operand) throws CalculationException;
    }

    private final String symbol;
    private final boolean prefix;
    private final Function function;

    public SymbolOperator(String symbol, boolean prefix, Function function) {
        this.symbol = symbol;
        this.prefix = prefix;
        this.function = function;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isPrefix() {
        return prefix;
    }

    public BigDecimal apply(BigDecimal operand) throws CalculationException {
        return function.apply(operand);
    }
}
