/*
 * Compares two lists element by element, in order, using a caller-supplied equality function.
 */
package com.ixlalor.mobile.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListEquality {
    public static final <E> boolean areListsEqual(List<? extends E> list, List<? extends E> oldList, Function2<? super E, ? super E, Boolean> areEqual) {
        // Lists of different sizes return false before areEqual is ever called.
        if (list.size() != oldList.size()) {
            return false;
        }
        // Two empty lists are equal without calling areEqual.
        if ((list instanceof Collection) && list.isEmpty()) {
            return true;
        }
        // Example: [a, b] against [a, c] calls areEqual(a, a), then areEqual(b, c), and returns
        // false at index 1; the first false ends the loop.
        int i = 0;
        for (E element : list) {
            E item = list.get(i);
            i++;
            if (!areEqual.invoke(item, oldList.get(i - 1)).booleanValue()) {
                return false;
            }
        }
        return true;
    }
}
