package net.fennora.talkie.im.bean;

import android.text.TextUtils;

public class ServerEndpoint {

	public void setAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			this.address = address.startsWith("http") ? address : "http://" + address;
		}
	}

	public void setToken(String token) {
		this.token = token;
	}

	private String address; // httpServer
	private String  token;

	public String getAddress() {
		return address;
	}

	public String getToken() {
		return token;
	}
}
