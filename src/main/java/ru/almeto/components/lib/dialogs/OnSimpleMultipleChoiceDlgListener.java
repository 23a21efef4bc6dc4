package ru.almeto.components.lib.dialogs;

import java.util.ArrayList;

/**
 * Told the checked objects, of all the objects offered.
 */
public interface OnSimpleMultipleChoiceDlgListener<T, K> {
    void onMultiChoice(ArrayList<K> checked, K[] all, T obj);
}
