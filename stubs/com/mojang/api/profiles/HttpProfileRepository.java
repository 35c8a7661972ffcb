// Stand-in for Mojang's profile client (stubs/, not the real jar): no network; each name's id is the
// offline-mode UUID made from that name, written without dashes as the profile service writes ids.
package com.mojang.api.profiles;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HttpProfileRepository {
    /**
     * The agent is ignored here.
     */
    public HttpProfileRepository(String agent) {
    }

    public Profile[] findProfilesByNames(String... names) {
        Profile[] profiles = new Profile[names.length];
        for (int i = 0; i < names.length; i++) {
            byte[] bytes = ("OfflinePlayer:" + names[i]).getBytes(StandardCharsets.UTF_8);
            profiles[i] = new Profile(UUID.nameUUIDFromBytes(bytes).toString().replace("-", ""));
        }
        return profiles;
    }
}
