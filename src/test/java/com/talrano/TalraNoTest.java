package com.talrano;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.stub.StubServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in as the stand-in server loads it, driven as players would.
 */
class TalraNoTest {
    @TempDir
    File pluginsFolder;
    private StubServer server;
    private TalraNo plugin;

    @BeforeEach
    void load() throws ReflectiveOperationException {
        server = new StubServer(pluginsFolder);
        plugin = (TalraNo) server.plugin;
    }

    @Test
    void loadWritesConfigAndArenas() {
        assertTrue(new File(pluginsFolder, "TalraNo/config.yml").isFile());
        assertNotNull(plugin.getArenaManager().getAvailableArena());
    }
}
