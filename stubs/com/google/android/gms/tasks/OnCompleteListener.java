// Stand-in for Google Play services (not served by any registry): called with a task once it has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
