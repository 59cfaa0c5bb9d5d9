/*
 * Gson request body carrying a user and a password, plus a fixed tipo literal set by the only
 * constructor. idApp and horas_exp have no setter and stay empty.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class UserPostVO {

	@SerializedName("tipo")
	private String tipo = "";

	@SerializedName("idApp")
	private String idApp = "";

	@SerializedName("usuario")
	private String user = "";

	@SerializedName("password")
	private String password = "";

	@SerializedName("horas_exp")
	private String horas_exp = "";

	public UserPostVO(String user, String password) {
		this.user = user;
		this.password = password;
		tipo = "3OLLOSR_ANDROID_V1";
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
