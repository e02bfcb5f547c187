/*
 * Stand-in for the Unity activity base: an Activity whose callJava, the game's call into Java,
 * does nothing until a subclass overrides it.
 */
package com.fakerandroid.boot;

import android.app.Activity;

public class FakerActivity extends Activity {

    public void callJava(String message) {
    }
}
