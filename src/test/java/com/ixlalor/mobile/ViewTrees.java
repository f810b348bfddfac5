package com.ixlalor.mobile;

import android.view.View;
import android.view.ViewGroup;

/** Test helper: looks a view up by its type in a view tree. */
public final class ViewTrees {

    private ViewTrees() {
    }

    /** The first view of that type under {@code root} (root included), depth first; null when there is none. */
    public static <T> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
