/*
 * Application subclass that adds nothing and inherits all startup behaviour from SmileApplication.
 */
package com.ralnetra.ultraman;

import com.telrodor.sdk.main.SmileApplication;

public class MyApplication extends SmileApplication {

}
