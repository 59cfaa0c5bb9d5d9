/*
 * Read-only Gson model for a login response. Every field defaults to an empty string, so a key
 * missing from the JSON reads back as "" rather than null.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.SerializedName;

public class UserLoginVO {

	@SerializedName("error")
	private String error = "";

	@SerializedName("errorDesc")
	private String errorDesc = "";

	/**
	 * The JSON token lands in the field named id, and timestamp_expiracion lands in validUntil.
	 */
	@SerializedName("token")
	private String id = "";

	@SerializedName("nif")
	private String nif = "";

	@SerializedName("usuarioInterno")
	private String usuarioInterno = "";

	@SerializedName("usuario")
	private String usuario = "";

	@SerializedName("timestamp_expiracion")
	private String validUntil = "";

	public UserLoginVO() {

	}

	public String getError() {
		return error;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getId() {
		return id;
	}

	public String getNif() {
		return nif;
	}

	public String getUsuarioInterno() {
		return usuarioInterno;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getValidUntil() {
		return validUntil;
	}

}
