/*
 * Integration tests that boot the plug-in inside org.bukkit.Server, drive it with console lines,
 * and check the messages it prints and the rows it leaves in the test database. Each test drops
 * the moneysql table, captures the Minecraft logger into logged, and stops the server afterwards.
 * start writes an edited copy of the bundled config before constructing the server. join, await,
 * awaitMoney and drain poll the database and flush the scheduler so that assertions see finished
 * writes.
 */
package mr.wruczek.moneysql;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import mr.wruczek.moneysql.api.MoneySQLUpdateEvent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server against the local MariaDB. */
class MoneySQLTest {
    /**
     * A relative path, resolved against the working directory; start overwrites the file before
     * each server is built.
     */
    static final Path CONFIG = Paths.get("plugins/MoneySQL/config.yml");

    Server server;
    /**
     * These are thread-safe lists, because log records and events may arrive from scheduler
     * threads while the test thread reads.
     */
    final List<String> logged = new CopyOnWriteArrayList<>();
    /** "NAME:CAUSE" of each MoneySQLUpdateEvent. */
    final List<String> updates = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the raw message of each record, without level or formatting, so seen matches the
     * text itself.
     */
    final Handler handler = new StreamHandler() {
        @Override
        public void publish(LogRecord record) {
            logged.add(record.getMessage());
        }
    };

    @BeforeEach
    void clean() throws Exception {
        // Dropping the table first makes every test begin with no rows and forces the plug-in to
        // create the table again.
        sql("DROP TABLE IF EXISTS moneysql");
        // The handler is added per test and removed in stop, so handlers left over from earlier
        // tests do not keep collecting lines.
        Logger.getLogger("Minecraft").addHandler(handler);
    }

    @AfterEach
    void stop() {
        if (server != null) {
            // "stop" disables the plug-in. A test that has already stopped the server sets server
            // to null so this is skipped.
            server.line("stop");
        }
        Logger.getLogger("Minecraft").removeHandler(handler);
    }

    /** Writes the bundled config.yml with each (old, new) text pair replaced, then starts the server. */
    void start(String economy, String... edits) throws Exception {
        // The file is read from the compiled resources, so the edits are always applied to a fresh
        // default config, not to the last test's file.
        String config = new String(Files.readAllBytes(Paths.get("classes/config.yml")), UTF_8);
        // The edits are taken in pairs (old, new), and replace changes every occurrence. For
        // example, ("Time: 300", "Time: 1") sets the timer to 1. An odd number of edits throws
        // ArrayIndexOutOfBoundsException at edits[i + 1].
        for (int i = 0; i < edits.length; i += 2) {
            config = config.replace(edits[i], edits[i + 1]);
        }
        Files.createDirectories(CONFIG.getParent());
        Files.write(CONFIG, config.getBytes(UTF_8));
        // The constructor enables the plug-in, so the plug-in has read CONFIG by the time this
        // returns.
        server = new Server(economy);
    }

    void run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
    }

    /** Joins each player and waits until the join has written the row and its tasks are done. */
    void join(String... names) throws InterruptedException {
        for (String name : names) {
            run("join " + name);
            // The join counts as finished once a row with that name holds a balance, checked for
            // up to about 5 s.
            await(() -> money(name) != null);
        }
        // Runs once after all joins, so tasks those joins queued beyond the row write also finish
        // before the test goes on.
        drain();
    }

    /** Records every MoneySQLUpdateEvent, cancelling it when asked. */
    void listen(boolean cancel) {
        // This needs a started server, because it uses MoneySQL.instance and the server's plugin
        // manager.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onUpdate(MoneySQLUpdateEvent event) {
                // A null cause is recorded as text, for example "Alice:null".
                updates.add(event.getPlayer().getName() + ":" + event.getCausedBy());
                event.setCancelled(cancel);
            }
        }, MoneySQL.instance);
    }

    /** Whether a message or a log line holds the text. */
    boolean seen(String text) {
        // Player and console messages are prefixed "[NAME] ", so searching for "[Alice] ..." also
        // checks who received the message.
        return Stream.concat(server.output.stream(), logged.stream()).anyMatch(line -> line.contains(text));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), then checks once more so that a
        // condition that never held fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void awaitMoney(String name, double money) throws InterruptedException {
        // Double.equals compares the exact value and is false for a null result, so a missing row
        // keeps the loop polling. A stored 100.1 reads back as the same double.
        await(() -> Double.valueOf(money).equals(money(name)));
    }

    /** Waits for the queued asynchronous tasks and for those that they queue. */
    static void drain() throws InterruptedException {
        // A second round gives tasks that were queued by the first round's tasks their turn as
        // well.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Bukkit.getScheduler().runTaskAsynchronously(MoneySQL.instance, done::countDown);
            // The 5 s limit makes a stuck scheduler fail the test instead of hanging it.
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
    }

    static void sql(String sql) throws Exception {
        try (Connection db = db()) {
            // Closing the connection also releases this statement.
            db.createStatement().execute(sql);
        }
    }

    /** The stored balance of that name, null without a row. */
    static Double money(String name) {
        // Rows are looked up by last known name, which is unique in these tests.
        try (Connection db = db();
                PreparedStatement st = db.prepareStatement("SELECT money FROM moneysql WHERE last_known_name = ?")) {
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getDouble(1) : null;
        } catch (Exception e) {
            // Any failure, including a table that does not exist yet, gives null, so await treats
            // it the same as no row.
            return null;
        }
    }

    @Test
    void enableWritesConfigAndCreatesTable() throws Exception {
        // Deleting the file first checks that enabling writes the default config.
        Files.deleteIfExists(CONFIG);
        server = new Server("Essentials Economy");
        assertTrue(seen("MoneySQL loaded."));
        assertTrue(Files.exists(CONFIG));
        // The test fails with an exception if the table or any of these columns is missing.
        sql("SELECT uuid, last_known_name, money FROM moneysql");
    }

    @Test
    void enableWithoutVaultOrEconomyDisables() throws Exception {
        // null leaves Vault out, while "" registers Vault with no economy; the plug-in must
        // disable itself in both cases.
        for (String economy : new String[] {null, ""}) {
            // Cleared because both rounds share logged, while output belongs to each new server.
            logged.clear();
            start(economy);
            run("cmd console moneysql");
            assertTrue(seen("Disabling due to no Vault dependency found"));
            assertTrue(seen("Unknown command"));
        }
    }

    @Test
    void unreachableDatabaseDisablesAndDisableWritesNothing() throws Exception {
        // Only the password is changed, so Vault and an economy are present and the database
        // connection alone fails.
        start("Other", "Password: ''", "Password: wrong");
        assertTrue(seen("Cant connect to database!") && seen("MoneySQL has been disabled."));
        listen(false);
        run("join Alice", "cmd console moneysql");
        // Calling onDisable again on an already disabled plug-in must fire no update event.
        MoneySQL.instance.onDisable();
        assertTrue(seen("Unknown command") && updates.isEmpty());
    }

    @Test
    void helpShowsVersion() throws Exception {
        start("Other");
        run("cmd console moneysql");
        assertTrue(seen("[console] [MoneySQL] by ExampleDev. Version: 1.0"));
        assertTrue(seen("Permission: moneysql.update"));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        start("Other");
        join("Alice");
        String config = new String(Files.readAllBytes(CONFIG), UTF_8);
        // Replacing the listed PlayerKickEvent means that only after reload does a bed-enter event
        // write Alice's new balance of 7.
        Files.write(CONFIG, config.replace("- PlayerKickEvent", "- PlayerBedEnterEvent").getBytes(UTF_8));
        run("cmd console moneysql reload", "pay Alice 7", "event Alice PlayerBedEnterEvent");
        assertTrue(seen("Reloaded."));
        awaitMoney("Alice", 7);
        // Reloading must not overwrite the edited file with defaults.
        assertTrue(new String(Files.readAllBytes(CONFIG), UTF_8).contains("PlayerBedEnterEvent"));
    }

    @Test
    void updateWritesEveryoneWithProgress() throws Exception {
        start("Other");
        join("Alice", "Bob");
        // With two players online, progress is reported after each: 1 of 2 gives 50%, and 2 of 2
        // gives 100%.
        run("pay Alice 1", "pay Bob 2", "cmd console moneysql update");
        await(() -> seen("Done! Took"));
        assertTrue(seen("Updater: 50% done.") && seen("Updater: 100% done."));
        assertEquals(1.0, money("Alice"));
        assertEquals(2.0, money("Bob"));
    }

    @Test
    void updateRefusedWithNobodyOnlineOrWhileRunning() throws Exception {
        start("Other");
        run("cmd console moneysql update");
        assertTrue(seen("Cannot update, nobody online!"));
        // An asynchronous task that waits on block until countDown. The test expects the first
        // update to still be running when the second update command arrives.
        CountDownLatch block = new CountDownLatch(1);
        Bukkit.getScheduler().runTaskAsynchronously(MoneySQL.instance, () -> {
            try {
                block.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        run("join Alice", "cmd console moneysql update", "cmd console moneysql update");
        assertTrue(seen("Already updating. Please wait to finish updating."));
        block.countDown();
        await(() -> seen("Done! Took"));
    }

    @Test
    void devinfoAndUnknownCommand() throws Exception {
        start("Other");
        run("cmd console moneysql devinfo", "cmd console moneysql nothing");
        assertTrue(seen("Connection open: true") && seen("alreadyUpdating: false"));
        assertTrue(seen("Command not found. Type /moneysql to get help."));
    }

    @Test
    void refusedPermissions() throws Exception {
        start("Other");
        // Alice is not op, so every subcommand is refused with its own permission name.
        run("join Alice", "cmd Alice moneysql reload", "cmd Alice moneysql update", "cmd Alice moneysql devinfo");
        for (String permission : new String[] {"reload", "update", "devinfo"}) {
            assertTrue(seen("[Alice] [MoneySQL] You dont have permission moneysql." + permission));
        }
    }

    @Test
    void listedEventsWriteAndKillerGetsMurderEvent() throws Exception {
        // PlayerKickEvent in the listed events is swapped for PlayerMurderEvent. Bed entry is then
        // unlisted and writes nothing, killing Alice writes Bob as the killer, and quitting writes
        // Alice, which gives the expected order Bob then Alice.
        start("Other", "- PlayerKickEvent", "- PlayerMurderEvent");
        join("Alice", "Bob");
        listen(false);
        run("event Alice PlayerBedEnterEvent", "kill Alice Bob", "quit Alice");
        drain();
        assertEquals(Arrays.asList("Bob:EVENT", "Alice:EVENT"), updates);
    }

    @Test
    void joinRestoresStoredBalance() throws Exception {
        // Debug is on so that restoring the stored balance is printed.
        start("Other", "Debug: false", "Debug: true");
        run("join Alice", "pay Alice 100.1", "quit Alice");
        awaitMoney("Alice", 100.1);
        run("stop");
        start("Other", "Debug: false", "Debug: true");
        // Bob is paid 3 before he joins and has no row, so his join stores 3 instead of restoring
        // anything. Alice starts at 0 on the new server and gets 100.1 back from her row.
        run("join Alice", "pay Bob 3", "join Bob");
        await(() -> seen("changed Alice`s balance to 100.1") && money("Bob") != null);
        assertEquals(100.1, MoneySQL.econ.getBalance("Alice"));
        assertEquals(3.0, money("Bob"));
        assertEquals(3.0, MoneySQL.econ.getBalance("Bob"));
    }

    @Test
    void joinTellsPlayerWhenDepositFails() throws Exception {
        start("Other");
        join("Alice");
        // A stored -5 leads to a deposit that the economy refuses as a negative amount, which the
        // player must be told about.
        sql("UPDATE moneysql SET money = -5");
        run("join Alice");
        await(() -> seen("[Alice] [MoneySQL] An error occurred while attempting to set your balance!"));
    }

    @Test
    void timerWritesOnlinePlayers() throws Exception {
        // A one-second timer reports quickly that nobody is online, then writes Alice's balance
        // once she has joined.
        start("Other", "Time: 300", "Time: 1");
        await(() -> seen("Nobody online. Updating stopped."));
        join("Alice");
        run("pay Alice 3");
        awaitMoney("Alice", 3);
    }

    @Test
    void disableWritesOnlinePlayers() throws Exception {
        start("Other");
        join("Alice");
        run("pay Alice 4", "stop");
        // Cleared so that stop() does not send a second "stop". The row must already hold 4 when
        // the first stop returns.
        server = null;
        assertEquals(4.0, money("Alice"));
    }

    @Test
    void balanceChangeWritesUnderSupportedEconomies() throws Exception {
        for (String economy : new String[] {"Essentials Economy", "iConomy 6"}) {
            // Each round joins "Alice" again, so her row is dropped before the next economy is
            // tried.
            sql("DROP TABLE IF EXISTS moneysql");
            start(economy);
            join("Alice");
            run("pay Alice 10");
            awaitMoney("Alice", 10);
            run("stop");
        }
        start("Other");
        assertTrue(seen("Your economy plugin are not supported by MoneyUpdateEvent."));
    }

    @Test
    void cancelledUpdateLeavesDatabaseUntouched() throws Exception {
        start("Essentials Economy");
        listen(true);
        run("join Alice", "pay Alice 10");
        drain();
        // Both the join and the Essentials balance event are cancelled, which leaves no row
        // behind.
        assertEquals(2, updates.size());
        assertNull(money("Alice"));
    }

    @Test
    void storesRowOncePerPlayerAndReadsItBackExactly() throws Exception {
        start("Other");
        // A name containing a quote must be stored and looked up like any other name.
        join("O'Brien");
        run("pay O'Brien 100.1");
        Player player = Bukkit.getPlayerExact("O'Brien");
        // Writing again after the join must update the existing row, not add a second one, as the
        // single-UUID check below confirms.
        Methods.updatePlayer(player);
        assertEquals(100.1, Methods.getPlayerMoneyFromDatabase("O'Brien"));
        // A name with no row gives -1.
        assertEquals(-1, Methods.getPlayerMoneyFromDatabase("Nobody"));
        try (Connection db = db(); ResultSet rs = db.createStatement().executeQuery("SELECT uuid FROM moneysql")) {
            assertTrue(rs.next());
            assertEquals(Methods.getUUID(player), rs.getString(1));
            assertFalse(rs.next());
        }
    }
}
