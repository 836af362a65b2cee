/* Stand-in for the Kugou statistics SDK's User: the signed-in player. */
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {
	private String userName;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
