/* Stand-in for the 360 game SDK's ContainerActivity (named in the intents; this stand-in answers without starting it). */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
