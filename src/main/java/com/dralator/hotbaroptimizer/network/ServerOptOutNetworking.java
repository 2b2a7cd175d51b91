/*
 * Defines an empty clientbound play payload on the opt-out channel and wires the client's handling
 * of it. init registers the payload type, then a global receiver that calls
 * SyncPolicy.disableByServer whenever the payload arrives, and a disconnect listener that calls
 * SyncPolicy.clearServerDisable. Servers trigger the disable through sendDisable. A guard flag
 * makes repeat init calls return early.
 */
package com.dralator.hotbaroptimizer.network;

import com.dralator.hotbaroptimizer.DralatorHotbarOptimizerClient;
import com.dralator.hotbaroptimizer.control.SyncPolicy;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Networking surface for the server-side explicit opt-out channel:
 * {@code dralator-hotbar-optimizer:disable_optimization}. The
 * channel is server-to-client only.
 */
public final class ServerOptOutNetworking {

    public static final String OPT_OUT_PATH = "disable_optimization";

    public static final Identifier OPT_OUT_CHANNEL =
            Identifier.fromNamespaceAndPath(DralatorHotbarOptimizerClient.MODID, OPT_OUT_PATH);

    /**
     * Read and written only inside the synchronized init, so registration happens at most once per
     * class load.
     */
    private static volatile boolean initialized;

    private ServerOptOutNetworking() {
    }

    /**
     * Registers the client receiver. Safe to call repeatedly.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before registering, so if a registration throws, later init calls still return early
        // without retrying.
        initialized = true;
        // Registered first because the receiver below is keyed by the same TYPE.
        registerPayloadType();
        ClientPlayNetworking.registerGlobalReceiver(DisableOptimizationPayload.TYPE,
            (payload, context) -> {
                // Logs only when disableByServer returns true; a false result passes silently.
                if (SyncPolicy.disableByServer()) {
                    DralatorHotbarOptimizerClient.LOGGER.info("Server requested hotbar optimization disable; vanilla synchronization restored.");
                }
            });
        // Drops the server's request on disconnect so it does not carry into the next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            if (SyncPolicy.clearServerDisable()) {
                DralatorHotbarOptimizerClient.LOGGER.info("Server opt-out cleared after disconnect.");
            }
        });
        DralatorHotbarOptimizerClient.LOGGER.info("Server opt-out networking initialized on channel " + OPT_OUT_CHANNEL);
    }

    /**
     * Binds TYPE to CODEC in the clientbound play registry, used to encode the payload on send and
     * decode it on receipt.
     */
    public static void registerPayloadType() {
        PayloadTypeRegistry.clientboundPlay()
            .register(DisableOptimizationPayload.TYPE, DisableOptimizationPayload.CODEC);
    }

    /** Server-side helper to request the disable. */
    public static void sendDisable(ServerPlayer player) {
        ServerPlayNetworking.send(player, DisableOptimizationPayload.INSTANCE);
    }

    /** Zero-byte server request carried on the opt-out channel. */
    public static final class DisableOptimizationPayload implements CustomPacketPayload {

        public static final DisableOptimizationPayload INSTANCE = new DisableOptimizationPayload();

        public static final Type<DisableOptimizationPayload> TYPE = new Type<>(OPT_OUT_CHANNEL);

        /**
         * The unit codec writes no bytes and decodes every packet to INSTANCE.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DisableOptimizationPayload> CODEC =
                StreamCodec.unit(INSTANCE);

        private DisableOptimizationPayload() {
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
