/* Stand-in for the UC pay SDK's init and pay listener. */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(int status, String message);
}
