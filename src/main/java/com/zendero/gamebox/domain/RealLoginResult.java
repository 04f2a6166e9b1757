package com.zendero.gamebox.domain;

public class RealLoginResult {
    private String a;
    private String b;
    private User c;

    public String getA() { return a; }
    public String getB() { return b; }
    public User getC() { return c; }

    public static class User {
        private String username;
        private String id;
        private String nicename;

        public String getUsername() { return username; }
        public String getId() { return id; }
        public String getNicename() { return nicename; }
    }
}
