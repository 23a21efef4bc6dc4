/*
 * Exposes the button ids bt_0, bt_3 and bt_9 as constants assigned once in a static initializer.
 */
package app.ids;

import ru.almeto.modern.calculator.R;

public final class ResourceIds {
    public static final int idFirst;
    public static final int idSecond;
    public static final int idThird;

    static {
        idFirst = R.id.bt_0;
        idSecond = R.id.bt_3;
        idThird = R.id.bt_9;
    }

}
