package com.lanvato.apps.hogar.domain.model;

/**
 * The signed-in user; its id is the session token. An empty id marks a user not loaded yet.
 */
public class UserVO {

    private String id = "";

    public UserVO() {
    }

    public UserVO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
