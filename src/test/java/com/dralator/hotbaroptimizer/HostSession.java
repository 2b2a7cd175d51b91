package com.dralator.hotbaroptimizer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import host.StandInHost;

/**
 * Starts the mod in the stand-in host with the given config file (none when null), and records
 * what the mod logs and what the host prints (server and chat lines). One per test JVM.
 */
final class HostSession {
    static final Path CONFIG_FILE = Paths.get(System.getProperty("user.home"), ".dralator-hotbar-optimizer", "config.json");

    final List<String> log = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final StandInHost host = new StandInHost();

    HostSession(String configJson) throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        if (configJson != null) {
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.writeString(CONFIG_FILE, configJson);
        }
        DralatorHotbarOptimizerClient.LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        host.start();
    }

    void run(String... commands) throws InterruptedException {
        for (String command : commands) {
            host.run(command);
        }
    }

    /** How many lines the host printed that equal the given one. */
    long printedLines(String line) {
        return printed.toString(StandardCharsets.UTF_8).lines().filter(line::equals).count();
    }

    long logged(String part) {
        return log.stream().filter(message -> message.contains(part)).count();
    }
}
