/*
 * Copies an ItemSequence into a List whose shape depends on the element count.
 */
package app.collections2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.collections.EmptyList;

import app.utils.CompatUtils;

public final class ListFactory extends BaseCollection{

    public static List copyToList(ItemSequence it) {
        Iterator iterator = it.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = iterator.next();
        // One element gives a single-item list from CompatUtils. Two or more fall through to an
        // ArrayList that starts with the already-read first element.
        if (!iterator.hasNext()) {
            return CompatUtils.singletonListOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}
