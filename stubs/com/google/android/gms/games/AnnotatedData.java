// Stand-in for Google Play services (not served by any registry): the data of a load result.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    /** Null when there is nothing to return, e.g. no score yet. */
    public T get() {
        return data;
    }
}
