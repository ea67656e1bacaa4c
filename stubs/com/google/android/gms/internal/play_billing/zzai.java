package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/**
 * Stands for the billing library's immutable list; only the empty one (zzk) is used.
 */
public final class zzai<E> extends AbstractList<E> {
    public static <E> zzai<E> zzk() {
        return new zzai<>();
    }

    @Override
    public E get(int index) {
        throw new IndexOutOfBoundsException("empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
