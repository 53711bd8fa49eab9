/*
 * Stand-in for Fabric (io.fabric.sdk.android, not served): nothing is sent anywhere. The built
 * Fabric only keeps its kits and logger; with() writes one line through that logger (android.util.Log
 * when none was set).
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private final Kit[] kits;
    private final Logger logger;

    private Fabric(Kit[] kits, Logger logger) {
        this.kits = kits;
        this.logger = logger;
    }

    public static Fabric with(Fabric fabric) {
        String text = "started with " + fabric.kits.length + " kit(s), reporting to the device log";
        if (fabric.logger != null) {
            fabric.logger.d("Fabric", text);
        } else {
            Log.d("Fabric", text);
        }
        return fabric;
    }

    public static class Builder {

        private Kit[] kits = new Kit[0];
        private Logger logger;

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, logger);
        }
    }
}
