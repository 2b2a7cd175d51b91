/*
 * Client entry point that loads the config, then sets up the opt-out channel, the hotbar sync
 * manager (whose init starts NetworkBridge) and the bridge's runtime config, in that order, and
 * logs the outcome. It also holds the shared logger and the one stats object that the other
 * classes update and read.
 */
package com.dralator.hotbaroptimizer;

import com.dralator.hotbaroptimizer.config.ConfigManager;
import com.dralator.hotbaroptimizer.net.NetworkBridge;
import com.dralator.hotbaroptimizer.network.ServerOptOutNetworking;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.fabricmc.api.ClientModInitializer;

public class DralatorHotbarOptimizerClient implements ClientModInitializer {
    public static final String MODID = "dralator-hotbar-optimizer";
    public static final Logger LOGGER = Logger.getLogger("DralatorHotbarOptimizer");
    public static final OptimizerStats STATS = new OptimizerStats();

    @Override
    public void onInitializeClient() {
        try {
            // Any throw in this chain skips the remaining steps and is logged as severe below, so
            // client startup itself continues.
            ConfigManager.load();
            ServerOptOutNetworking.init();
            HotbarSyncManager.init();
            NetworkBridge.refreshRuntimeConfig();

            LOGGER.info("Dralator's Hotbar Optimizer startup complete: config loaded, opt-out channel ready, hotbar sync initialized, runtime bridge ready.");
            // The runtime report is built only when FINE logging is on and the bridge works; a
            // bridge that does not work gets the warning below instead.
            if (LOGGER.isLoggable(Level.FINE) && NetworkBridge.isOperational()) {
                LOGGER.fine(NetworkBridge.getRuntimeReport());
            }

            if (!NetworkBridge.isOperational()) {
                LOGGER.warning("Dralator's Hotbar Optimizer has disabled itself because runtime resolution is incomplete.");
            }
        } catch (Throwable throwable) {
            LOGGER.log(Level.SEVERE, "Dralator's Hotbar Optimizer failed during startup initialization", throwable);
        }
    }
}
