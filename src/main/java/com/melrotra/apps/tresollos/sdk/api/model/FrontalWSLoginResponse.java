/*
 * Login reply that Gson fills from JSON: an error code and its description, a token with an expiry
 * timestamp, and further account and role values. Every field is a String. There is no constructor
 * besides the implicit no-argument one, so any key missing from the JSON leaves its field null.
 * The class only stores and returns values; it neither checks the error field nor parses the
 * expiry.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FrontalWSLoginResponse {

    /**
     * Held as plain text, and nothing here decides from it whether the login succeeded, so any
     * success check is left to the caller.
     */
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Maps the JSON key error_desc. Renaming the Java field does not affect parsing, while
     * changing the annotation value does.
     */
    @SerializedName("error_desc")
    @Expose
    private String errorDesc;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("usuario")
    @Expose
    private String usuario;
    /**
     * Read from timestamp_expiracion and kept as the raw String; this class does no conversion to
     * a number or date.
     */
    @SerializedName("timestamp_expiracion")
    @Expose
    private String timestampExpiracion;
    /**
     * This key and the ones below are camelCase in the JSON, unlike error_desc and
     * timestamp_expiracion, so each annotation value has to match the exact spelling in the JSON.
     */
    @SerializedName("rolLogin")
    @Expose
    private String rolLogin;
    @SerializedName("usuarioInterno")
    @Expose
    private String usuarioInterno;
    @SerializedName("areaCliente")
    @Expose
    private String areaCliente;
    /**
     * permisosUsuarioDelegado and cuentasUsuarioDelegado are each one String. If the JSON held an
     * array or object under these keys, Gson would fail with a syntax error rather than convert
     * it.
     */
    @SerializedName("permisosUsuarioDelegado")
    @Expose
    private String permisosUsuarioDelegado;
    @SerializedName("cuentasUsuarioDelegado")
    @Expose
    private String cuentasUsuarioDelegado;

    /**
     * 
     * @return
     *     The error
     */
    public String getError() {
        return error;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * 
     * @return
     *     The errorDesc
     */
    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * 
     * @param errorDesc
     *     The error_desc
     */
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * 
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * @param token
     *     The token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 
     * @return
     *     The tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * 
     * @param tipo
     *     The tipo
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * 
     * @return
     *     The usuario
     */
    public String getUsuario() {
        return usuario;
    }

    /**
     * 
     * @param usuario
     *     The usuario
     */
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    /**
     * 
     * @return
     *     The timestampExpiracion
     */
    public String getTimestampExpiracion() {
        return timestampExpiracion;
    }

    /**
     * 
     * @param timestampExpiracion
     *     The timestamp_expiracion
     */
    public void setTimestampExpiracion(String timestampExpiracion) {
        this.timestampExpiracion = timestampExpiracion;
    }

    /**
     * 
     * @return
     *     The rolLogin
     */
    public String getRolLogin() {
        return rolLogin;
    }

    /**
     * 
     * @param rolLogin
     *     The rolLogin
     */
    public void setRolLogin(String rolLogin) {
        this.rolLogin = rolLogin;
    }

    /**
     * 
     * @return
     *     The usuarioInterno
     */
    public String getUsuarioInterno() {
        return usuarioInterno;
    }

    /**
     * 
     * @param usuarioInterno
     *     The usuarioInterno
     */
    public void setUsuarioInterno(String usuarioInterno) {
        this.usuarioInterno = usuarioInterno;
    }

    /**
     * 
     * @return
     *     The areaCliente
     */
    public String getAreaCliente() {
        return areaCliente;
    }

    /**
     * 
     * @param areaCliente
     *     The areaCliente
     */
    public void setAreaCliente(String areaCliente) {
        this.areaCliente = areaCliente;
    }

    /**
     * 
     * @return
     *     The permisosUsuarioDelegado
     */
    public String getPermisosUsuarioDelegado() {
        return permisosUsuarioDelegado;
    }

    /**
     * 
     * @param permisosUsuarioDelegado
     *     The permisosUsuarioDelegado
     */
    public void setPermisosUsuarioDelegado(String permisosUsuarioDelegado) {
        this.permisosUsuarioDelegado = permisosUsuarioDelegado;
    }

    /**
     * 
     * @return
     *     The cuentasUsuarioDelegado
     */
    public String getCuentasUsuarioDelegado() {
        return cuentasUsuarioDelegado;
    }

    /**
     * 
     * @param cuentasUsuarioDelegado
     *     The cuentasUsuarioDelegado
     */
    public void setCuentasUsuarioDelegado(String cuentasUsuarioDelegado) {
        this.cuentasUsuarioDelegado = cuentasUsuarioDelegado;
    }

}
