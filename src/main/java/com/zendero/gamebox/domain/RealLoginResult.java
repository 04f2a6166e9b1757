/*
 * Gson target for the login reply: two strings and a nested user with username, id and nicename,
 * read through Lombok getters.
 */
package com.zendero.gamebox.domain;

import lombok.Getter;

@Getter
public class RealLoginResult {
    private String a, b;
    private User c;

    @Getter
    public static class User {
        private String username, id, nicename;
    }
}
