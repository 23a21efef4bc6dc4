/*
 * A three-argument function type, callable with call syntax through its invoke operator.
 */
package functions

interface TernaryFunction<P1, P2, P3, R> : Function<R> {
    operator fun invoke(first: P1, second: P2, third: P3): R
}
