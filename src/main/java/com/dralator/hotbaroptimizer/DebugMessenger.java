/*
 * Sends one formatted status line to the log, the in-game chat, both or neither, depending on the
 * debugLogging and statusDisplay config flags. HotbarSyncManager calls publishStatus after each
 * slot decision. Config reads and chat access are wrapped so that a failure only skips output
 * instead of throwing into the caller.
 */
package com.dralator.hotbaroptimizer;

import com.dralator.hotbaroptimizer.config.ConfigManager;

final class DebugMessenger {
    private DebugMessenger() {
    }

    static void publishStatus(int selectedSlot, boolean triggered, boolean sendSucceeded, String message) {
        boolean shouldLog = shouldLogStatus();
        boolean shouldShow = shouldShowStatus();
        // With both outputs off it returns before any string building or reflection; the message
        // argument is appended as given after the "::" separator.
        if (!shouldLog && !shouldShow) {
            return;
        }

        // e.g. "[Dralator's Hotbar Optimizer] slot=3 triggered=true sent=false :: Packet send failed
        // for slot 3".
        String formatted = "[Dralator's Hotbar Optimizer] slot=" + selectedSlot
                + " triggered=" + triggered
                + " sent=" + sendSucceeded
                + " :: " + message;

        if (shouldLog) {
            DralatorHotbarOptimizerClient.LOGGER.info(formatted);
        }

        if (shouldShow) {
            tryAddChatHudMessage(formatted);
        }
    }

    /**
     * A config read that throws counts as logging off, and shouldShowStatus treats display the
     * same way.
     */
    private static boolean shouldLogStatus() {
        try {
            return ConfigManager.getConfig().debugLogging;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean shouldShowStatus() {
        try {
            return ConfigManager.getConfig().statusDisplay;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Walks from client to in-game HUD to chat HUD by reflection and posts the line as a literal
     * Text; a null at any step or any thrown error drops the message without a trace.
     */
    private static void tryAddChatHudMessage(String message) {
        try {
            Class<?> minecraftClientClass = Class.forName("net.minecraft.client.MinecraftClient");
            Object client = minecraftClientClass.getMethod("getInstance").invoke(null);
            if (client == null) {
                return;
            }

            Object inGameHud = minecraftClientClass.getMethod("getInGameHud").invoke(client);
            if (inGameHud == null) {
                return;
            }

            Object chatHud = inGameHud.getClass().getMethod("getChatHud").invoke(inGameHud);
            if (chatHud == null) {
                return;
            }

            Class<?> textClass = Class.forName("net.minecraft.text.Text");
            Object text = textClass.getMethod("literal", String.class).invoke(null, message);
            chatHud.getClass().getMethod("addMessage", textClass).invoke(chatHud, text);
        } catch (Throwable ignored) {
        }
    }
}
