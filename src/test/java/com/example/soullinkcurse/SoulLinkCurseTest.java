/*
 * Drives the SoulLinkCurse plug-in through scripted console lines and checks the text it prints.
 * Each test passes lines such as join, wait, damage or a /soullink command to run, which feeds
 * them to Console.exec on a Server built over a fresh temporary folder. Assertions match
 * substrings, so message order is checked only where indexOf positions are compared.
 */
package com.example.soullinkcurse;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.Server;

/** The plug-in's jobs, run as the stand-in server's console runs them. */
class SoulLinkCurseTest {
    /**
     * Two players online plus one second (20 ticks) of waiting is enough for status to report the
     * curse as ACTIVE.
     */
    private static final String[] LINKED = {"join A", "join B", "wait 1"};
    /**
     * Makes A an operator with B online, puts the ritual chest at 0 64 3 and leaves it open by A,
     * so later put and take lines act on it.
     */
    private static final String[] RITUAL = {"join A", "join B", "op A", "wait 1", "chest 0 64 3", "look A 0 64 3",
        "A /soullink setchest", "open A 0 64 3"};

    /**
     * JUnit gives each test a new empty folder, so every test starts without a config.yml.
     */
    @TempDir
    File folder;
    /**
     * Shared by every server that run creates; run resets it so each call returns only its own
     * output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** Runs console lines, starting the server when it is not running; returns what they print. */
    private String run(String... lines) {
        out.reset();
        try {
            for (String line : lines) {
                // A line after stop finds server null and starts a new one on the same folder,
                // which reads back the saved config.
                if (server == null) server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
                // exec returns false only for stop, after onDisable has run.
                if (!Console.exec(server, line)) server = null;
            }
        } catch (ReflectiveOperationException e) {
            // Only the Server constructor can throw this, when it cannot load or create the
            // plug-in class.
            throw new AssertionError(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void has(String printed, String... parts) {
        // A missing part fails the test with the whole output in the message.
        for (String part : parts) assertTrue(printed.contains(part), part + " not in:\n" + printed);
    }

    @Test
    void loadsWritesTheDefaultConfigAndStops() {
        has(run("stop"), "SoulLinkCurse plugin enabled!", "SoulLinkCurse plugin disabled!");
        assertTrue(new File(folder, "plugins/SoulLinkCurse/config.yml").exists());
    }

    @Test
    void linksTwoPlayersOnlineButNotOneOrThree() {
        // With three players online nothing activates, even after five seconds; once C quits, the
        // two left are linked within five seconds.
        assertFalse(run("join A", "wait 1", "join B", "join C", "wait 5").contains("ACTIVATED"));
        has(run("quit C", "wait 5"), "[A] Your souls are now linked to B!", "[B] Your souls are now linked to A!",
            "[B] Damage and death will be shared!", "[A] (sound ENTITY_WITHER_SPAWN)", "[B] (sound ENTITY_WITHER_SPAWN)");
    }

    @Test
    void helpListsTheCommandsToAdminsOnly() {
        has(run("/soullink"), "SoulLinkCurse Commands:", "/soullink status -", "/soullink setchest -", "/soullink break -");
        has(run("join A", "A /soullink", "op A", "A /soullink curse"), "[A] You don't have permission", "[A] Unknown subcommand!");
    }

    @Test
    void statusShowsTheCurseAndTheChest() {
        has(run("/soullink status"), "No active curse", "No ritual chest set!");
        run(LINKED);
        has(run("/soullink status"), "Curse is ACTIVE between:", "Player 1: A", "Player 2: B");
    }

    @Test
    void setchestKeepsTheChestLookedAtAcrossARestart() throws Exception {
        // A aims at the chest at 9 64 0 and still gets the look-at-a-chest reply; the accepted
        // case comes later at 0 64 3.
        has(run("chest 0 64 3", "chest 9 64 0", "join A", "op A", "look A 9 64 0", "A /soullink setchest"), "[A] Look at a chest");
        // 0 64 4 holds no chest, and the console has no target block, so both are refused.
        has(run("look A 0 64 4", "A /soullink setchest", "/soullink setchest"), "[A] Look at a chest", "Only players can");
        // stop saves the config, so the file read next holds the chest's z of 3.0 and the
        // restarted server reports the chest in status.
        has(run("look A 0 64 3", "A /soullink setchest", "stop"), "[A] Ritual chest location set!");
        has(Files.readString(folder.toPath().resolve("plugins/SoulLinkCurse/config.yml")), "ritual-chest-location", "z: 3.0");
        has(run("/soullink status"), "Ritual chest at: 0, 64, 3");
    }

    @Test
    void breakEndsTheCurse() {
        run(LINKED);
        // The second break finds no curse, and six seconds with A and B still online do not form
        // the link again.
        has(run("/soullink break", "/soullink break"), "Curse forcibly broken!", "No active curse to break!");
        assertFalse(run("wait 6").contains("ACTIVATED"));
    }

    @Test
    void damageIsSharedWithTheLinkedPlayer() {
        run(LINKED);
        // A's hit of 5 is copied to B, and both end at 15.0.
        has(run("damage A 5"), "B health: 15.0", "A health: 15.0", "[B] ☠ You feel the pain", "[A] ☠ Your pain echoes");
    }

    @Test
    void deathKillsTheLinkedPlayer() {
        run(LINKED);
        String printed = run("damage A 25");
        has(printed, "B health: 0.0", "[A] ☠ Your soul-linked partner has died!", "[B] ☠ Your death drags", "Soul link death:");
        // indexOf gives -1 for absent text, so this passes only if the pain message is printed,
        // and printed after A's health has dropped to 0.0.
        assertTrue(printed.indexOf("A health: 0.0") < printed.indexOf("You feel the pain"), "A died of the damage only");
    }

    @Test
    void leavingKicksTheOtherAndKeepsTheCurse() {
        run(LINKED);
        // B is kicked when A quits, leaving nobody online; status still shows the curse with both
        // names as OFFLINE.
        has(run("quit A"), "[B] (kicked) ☠ SOUL LINK BROKEN ☠");
        has(run("/soullink status"), "Curse is ACTIVE between:", "Player 1: OFFLINE", "Player 2: OFFLINE");
    }

    @Test
    void aLinkedPlayerWhoReturnsIsStillBound() {
        run(LINKED);
        has(run("quit B", "join B"), "[B] ☠ You return to the world still bound");
    }

    @Test
    void ritualAtTheChestBreaksTheCurse() {
        run(RITUAL);
        // Removing the nether star while the other ritual items sit in the chest makes the next
        // wait report an interruption, with 3 redstone and 2 level-3 books left behind.
        run("put A NETHER_STAR 1", "put A REDSTONE 3", "put A ENCHANTED_BOOK 2 3", "wait 1", "take A NETHER_STAR");
        has(run("wait 11", "open A 0 64 3"), "RITUAL INTERRUPTED! The ritual items", "[3 REDSTONE, 2 ENCHANTED_BOOK]");
        // With the star back and the chest closed, eleven seconds finish the ritual: it takes the
        // star, two redstone and one book, leaving 3 - 2 = 1 redstone and 2 - 1 = 1 book, and ends
        // the curse.
        has(run("put A NETHER_STAR 1", "close A", "wait 11", "open A 0 64 3", "/soullink status"), "[B] ☀ RITUAL BEGINNING! ☀",
            "[A] Ritual in progress... 1 seconds remaining", "[B] (sound BLOCK_NOTE_BLOCK_CHIME)", "[A] ☀ CURSE BROKEN! ☀",
            "[B] (sound ENTITY_PLAYER_LEVELUP)", "Chest: [1 REDSTONE, 1 ENCHANTED_BOOK]", "No active curse");
    }

    @Test
    void ritualNeedsTwoRedstoneALevelThreeBookAndTheRitualChest() {
        run(RITUAL);
        // One redstone is too few even with a level-3 book.
        assertFalse(run("put A NETHER_STAR 1", "put A REDSTONE 1", "put A ENCHANTED_BOOK 1 3", "wait 1").contains("RITUAL"));
        // The open chest at 0 64 3 now holds a star, two redstone and a level-3 book, but it is no
        // longer the ritual chest, so nothing starts.
        assertFalse(run("chest 0 64 4", "look A 0 64 4", "A /soullink setchest", "put A REDSTONE 1", "wait 1").contains("RITUAL"));
        // In the new ritual chest a level-2 book is not enough; adding a level-3 book afterwards
        // starts the ritual.
        assertFalse(run("open A 0 64 4", "put A NETHER_STAR 1", "put A REDSTONE 2", "put A ENCHANTED_BOOK 1 2", "wait 1")
            .contains("RITUAL"));
        has(run("put A ENCHANTED_BOOK 1 3", "wait 1"), "RITUAL BEGINNING");
    }

    @Test
    void ritualNeedsBothPlayersWithinSixBlocksToTheEnd() {
        run(RITUAL);
        // B at 0 64 10 is seven blocks along z from the chest at 0 64 3, while 0 64 0 is three.
        has(run("tp B 0 64 10", "put A NETHER_STAR 1", "put A REDSTONE 2", "put A ENCHANTED_BOOK 1 3", "wait 1"),
            "[B] Both players must be within 6 blocks");
        // The ritual starts on close with B near; moving B away again mid-ritual interrupts it.
        has(run("tp B 0 64 0", "close A", "wait 3", "tp B 0 64 10", "wait 1"), "RITUAL BEGINNING",
            "[A] ☠ RITUAL INTERRUPTED! A player moved too far");
        // A quits three seconds into the ritual, which also kicks B, hence both joins; eleven more
        // seconds still do not break the curse.
        String printed = run("tp B 0 64 0", "open A 0 64 3", "close A", "wait 3", "quit A", "wait 1", "join A", "join B", "wait 11");
        has(printed, "RITUAL BEGINNING");
        assertFalse(printed.contains("CURSE BROKEN"), printed);
    }
}
