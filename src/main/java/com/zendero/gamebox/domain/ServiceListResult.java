/*
 * Gson target for the server list. Each server entry has a code, a start time and its games. Each
 * game has a gid, an h5 field held as a string, names and pic1. Lombok generates the getters.
 */
package com.zendero.gamebox.domain;

import java.util.List;

import lombok.Getter;

@Getter
public class ServiceListResult {
    private List<Server> server;

    @Getter
    public static class Server {
        private String code, startTime;
        private List<Game> game;

        @Getter
        public static class Game {
            private String gid, h5, gamename, servername, pic1;
        }
    }
}
