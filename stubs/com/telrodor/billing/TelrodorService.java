/* Stand-in for the SG SMS billing SDK's TelrodorService: the Service that holds the SmsService. */
package com.telrodor.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrodor.billing.service.SmsService;

public class TelrodorService extends Service {
	private static SmsService smsService = new SmsService();

	public static SmsService getSmsServiceInstance() {
		return smsService;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
