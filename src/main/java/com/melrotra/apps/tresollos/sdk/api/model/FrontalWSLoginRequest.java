/*
 * Login request body that Gson turns into JSON with the keys tipo, usuario, password, horas_exp
 * and id_app. All five values are Strings. A caller can fill every field through the five-argument
 * constructor or the setters, or use the three-argument constructor, which fixes horasExp and
 * idApp to constant values.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FrontalWSLoginRequest {

    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("usuario")
    @Expose
    private String usuario;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Serialized under the snake_case key horas_exp rather than the Java field name, just as idApp
     * goes out as id_app.
     */
    @SerializedName("horas_exp")
    @Expose
    private String horasExp;
    @SerializedName("id_app")
    @Expose
    private String idApp;

    /**
     * No args constructor for use in serialization
     * 
     */
    public FrontalWSLoginRequest() {
    }

    public FrontalWSLoginRequest(String tipo, String usuario, String password, String horasExp, String idApp) {
        this.tipo = tipo;
        this.usuario = usuario;
        this.password = password;
        this.horasExp = horasExp;
        this.idApp = idApp;
    }

    /**
     * Only usuario, password and tipo come from the caller. horasExp is always the string "4320"
     * and idApp the string "LIFE_ANDROID_V1". The argument order differs from the five-argument
     * constructor, with tipo last, and since every parameter is a String, swapping them still
     * compiles.
     */
    public FrontalWSLoginRequest(String usuario, String password, String tipo) {
        this.usuario = usuario;
        this.password = password;
        this.horasExp = "4320";
        this.tipo = tipo;
        this.idApp = "LIFE_ANDROID_V1";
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
     *     The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * 
     * @param password
     *     The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 
     * @return
     *     The horasExp
     */
    public String getHorasExp() {
        return horasExp;
    }

    /**
     * 
     * @param horasExp
     *     The horas_exp
     */
    public void setHorasExp(String horasExp) {
        this.horasExp = horasExp;
    }

    /**
     * 
     * @return
     *     The idApp
     */
    public String getIdApp() {
        return idApp;
    }

    /**
     * 
     * @param idApp
     *     The id_app
     */
    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

}
