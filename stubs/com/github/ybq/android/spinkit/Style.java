// Stand-in for the Android-SpinKit library (not served here): only the members this app calls.
package com.github.ybq.android.spinkit;

public enum Style {
    CIRCLE
}
