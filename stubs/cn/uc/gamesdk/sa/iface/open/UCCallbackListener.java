/* Stand-in for the UC game SDK's UCCallbackListener (set in slot 0; this stand-in never calls it). */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener {
}
