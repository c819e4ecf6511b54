/*
 * Runs the static methods of class i on text files written into a temporary folder, on lists of
 * manifest-like lines, on hash-like strings and file names, and on shell commands whose output
 * goes to a file, comparing each result with a fixed expectation.
 */
package com.qihoo.paysdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 22: the tool's file reading and lookups, on files the test writes. */
public class ToolTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call makes a new empty file with a unique name in the folder and fills it with the text
     * as UTF-8.
     */
    private File write(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void linesAndKeyValuePairsAreRead() throws Exception {
        // Four lines: one padded with spaces, one more of two words, one of three words and one of
        // a single word.
        File file = write("  appid 1001 \nchannel qq\nbroken line here\nalone\n");
        assertEquals(List.of("appid 1001", "channel qq", "broken line here", "alone"), i.b(file.getPath()));
        Map<?, ?> map = i.c(file.getPath());
        assertEquals(Map.of("channel", "qq"), map);
        // The named file is never created, so this checks the result for a path that does not
        // exist.
        assertTrue(i.c(new File(folder.getRoot(), "missing.txt").getPath()).isEmpty());
    }

    @Test
    public void labelsAreLookedUpByTheirQuotedValue() {
        // Both items are meta-data lines whose name and value are quoted, as in an Android
        // manifest.
        ArrayList<String> items = new ArrayList<>(List.of("<meta-data android:name=\"channel\" android:value=\"qq\"/>",
                "<meta-data android:name=\"appid\" android:value=\"1001\"/>"));
        assertEquals("1001", i.a(items, "appid", "1001"));
        assertNull(i.a(items, "appid", "1002"));
        assertNull(i.a(items, "missing", "qq"));
        assertTrue(i.a(items, "channel"));
        assertFalse(i.a(items, "CheckAliPayDaiKou"));
        assertTrue(i.a(new ArrayList<>(List.of("CheckAliPayDaiKou"))));
        assertTrue(i.b(new ArrayList<>(List.of("CheckPushProvider"))));
        assertFalse(i.b(new ArrayList<>(List.of("CheckPushProviderX"))));
    }

    @Test
    public void md5AndApkNamesAreChecked() {
        // Thirty-two lowercase hex digits, then the same in uppercase, then only sixteen, then
        // null.
        assertTrue(i.a("0123456789abcdef0123456789abcdef"));
        assertFalse(i.a("0123456789ABCDEF0123456789ABCDEF"));
        assertFalse(i.a("0123456789abcdef"));
        assertFalse(i.a((String) null));
        assertEquals("game", i.d("game.apk"));
        assertEquals("GAME", i.d("GAME.APK"));
        assertNull(i.d("game.zip"));
        assertNull(i.d(".apk"));
    }

    /**
     * The timeout ends the test after twenty seconds if running the commands does not return.
     */
    @Test(timeout = 20000)
    public void commandOutputIsCaptured() throws Exception {
        File dump = new File(folder.getRoot(), "dump.txt");
        i.b("echo  hello", dump.getPath());
        assertEquals(List.of("hello"), Files.readAllLines(dump.toPath()));
        // More on the error stream than its pipe holds.
        File noisy = write("head -c 300000 /dev/zero >&2\necho done\n");
        // head -c 300000 from /dev/zero writes 300000 zero bytes to the error stream before the
        // script prints done.
        i.b("sh " + noisy.getPath(), dump.getPath());
        assertEquals(List.of("hello", "done"), Files.readAllLines(dump.toPath()));
    }
}
