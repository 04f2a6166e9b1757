/*
 * Gson target for a register reply, with an int a and a string b exposed by Lombok getters.
 */
package com.zendero.gamebox.domain;

import lombok.Getter;

@Getter
public class RegisterResult {
    private int a;
    private String b;
}
