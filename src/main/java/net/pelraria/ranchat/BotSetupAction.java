package net.pelraria.ranchat;

import net.pelraria.common.event.ChatEvent;

/**
 * Stateless, so one shared instance serves every subscription.
 */
final class BotSetupAction implements rx.functions.Action1 {

    private static final BotSetupAction INSTANCE = new BotSetupAction();

    public static rx.functions.Action1 getInstance() {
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
