// Stand-in for Mojang's profile client (stubs/).
package com.mojang.api.profiles;

public class Profile {
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
