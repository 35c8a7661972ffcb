// Stand-in for iConomy 6's event (stubs/).
package com.iCo6.system.events;

import org.bukkit.event.Event;

public class HoldingsUpdate extends Event {
    private final String account;

    public HoldingsUpdate(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return account;
    }
}
