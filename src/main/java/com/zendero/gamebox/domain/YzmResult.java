/*
 * Gson target for the yzm reply and the phone-register reply, holding two strings a and b.
 */
package com.zendero.gamebox.domain;

import lombok.Getter;

@Getter
public class YzmResult {
    private String a, b;
}
