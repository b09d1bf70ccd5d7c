// Stand-in for Google Play services' Tasks API (not served as a usable jar): called once a Task is complete.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
