/*
 * Adapts a multi-choice SimpleChoiceDlg so its result arrives as objects instead of indices. Items
 * and objects are parallel arrays. show forwards to the inner dialog with this as its listener,
 * and onMultiChoice maps each checked index to its object before calling the caller's listener.
 */
package ru.almeto.components.lib.dialogs;

import android.content.Context;

import java.util.ArrayList;

public class SimpleMultiChoiceDlg<T, K> implements SimpleChoiceDlg.OnSimpleMultiChoiceListener<T>
{
    SimpleChoiceDlg<T>        dlg;
    OnSimpleMultipleChoiceDlgListener curListener;
    K[]                                 objects;

    public SimpleMultiChoiceDlg(Context ctx, int titleResId, CharSequence[] items, K[] objects, boolean[] checkedItems)
    {
        this(ctx, ctx.getString(titleResId), items, objects, checkedItems);
    }

    public SimpleMultiChoiceDlg(Context ctx, String title, CharSequence[] items, K[] objects, boolean[] checkedItems)
    {
        dlg = new SimpleChoiceDlg<T>(ctx, title, items, true, checkedItems);
        this.objects = objects;
    }

    public void show(OnSimpleMultipleChoiceDlgListener listener, T obj)
    {
        curListener = listener;
        dlg.show(this, obj);
    }

    @Override
    public void onMultiChoice(int[] checkedItems, T t)
    {
        ArrayList<K> checkedObjects = new ArrayList<K>();

        // Each checked index reads from objects, so objects must be at least as long as items;
        // indices {0, 2} over {a, b, c} give [a, c].
        for(int i = 0; i < checkedItems.length; i++)
        {
            int index = checkedItems[i];
            checkedObjects.add(objects[index]);
        }

        if(curListener != null)
            curListener.onMultiChoice(checkedObjects, objects, t);
    }
}
