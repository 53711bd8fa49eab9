package net.pelraria.ranchat;

import net.pelraria.common.event.ChatEvent;

/**
 * Stateless, so one shared instance serves every subscription.
 */
final class BotSetupAction implements rx.b.b_2 {

    private static final BotSetupAction INSTANCE = new BotSetupAction();

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    private BotSetupAction() {
        super();
    }

    @Override
    public void call(Object o) {
        // Any value that is not a ChatEvent throws ClassCastException here.
        RCApplication.setupBot((ChatEvent) o);
    }
}
