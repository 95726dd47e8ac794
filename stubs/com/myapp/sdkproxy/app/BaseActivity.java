package com.myapp.sdkproxy.app;

import android.app.Activity;

/** Stand-in for the host framework's base activity; the app info names it as the game's launcher too. */
public class BaseActivity extends Activity {
}
