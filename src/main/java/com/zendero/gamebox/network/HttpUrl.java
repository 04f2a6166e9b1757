/*
 * Server addresses, all built on BASE_URL. game_url and play_url end in "gid=" so the game id can
 * be appended: play_url + "102" gives BASE_URL + "play?gid=102".
 */
package com.zendero.gamebox.network;

public class HttpUrl {
    public static final String BASE_URL = "http://localhost:8765/";
    public static final String agreement_url = BASE_URL + "agreement";
    public static final String privacy_url = BASE_URL + "privacy";
    public static final String game_url = BASE_URL + "game?gid=";
    public static final String play_url = BASE_URL + "play?gid=";
}
