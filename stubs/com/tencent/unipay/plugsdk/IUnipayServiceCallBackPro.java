/* Stand-in for the MSDK route's payment SDK callback: abstract, extended by the generated callback class. */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public abstract class IUnipayServiceCallBackPro {
	public abstract void UnipayNeedLogin() throws RemoteException;

	public abstract void UnipayCallBack(UnipayResponse response) throws RemoteException;
}
