// Stand-in for Google Play services (not served by any registry): called with the result of a successful task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
