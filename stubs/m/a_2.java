/* Stand-in for the obfuscated AndroidX function type: O apply(I). */
package m;

public interface a_2<I, O> {
    O apply(I input);
}
