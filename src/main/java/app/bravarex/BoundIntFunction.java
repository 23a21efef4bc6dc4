/*
 * Raw Function that passes the bound int and each argument to IntCombiner.combine.
 */
package app.bravarex;

import java.util.function.Function;

public final class BoundIntFunction implements Function {
	public final int value;

	public BoundIntFunction(int value) {
		this.value = value;
	}

	@Override
	public final Object apply(Object i) {
		// Non-Integer arguments throw ClassCastException at this cast.
		return IntCombiner.combine(this.value, (Integer) i);
	}
}
