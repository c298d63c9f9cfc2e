/*
 * Runs MainMidlet in a headless emulator and checks two things: how many times it asks the device
 * to open a URL, and whether it keeps running. launch sets the platform property, starts the
 * MIDlet and waits for a screen and a first message. The tests then fire commands or lifecycle
 * calls and assert on the shared messages list and display. Because that state is static, each
 * launch first clears both.
 */
package za.co.solteria.go;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

public class MainMidletTest {

    private static final String REQUEST =
        "MIDlet requests that the device handle the following URL: http://www.brandsite.example";
    private static final Vector<String> messages = new Vector<>();
    private static DisplayAccess display;

    static {
        // Registered once when the class loads, this listener stores the text of every emulator
        // message, URL requests included.
        Message.addListener((level, title, text, thrown) -> messages.add(text));
    }

    private static void launch(String platform) throws Exception {
        messages.clear();
        // Clearing before any set means a null platform runs with no property at all, not the
        // previous test's value.
        System.clearProperty("microedition.platform");
        if (platform != null) {
            System.setProperty("microedition.platform", platform);
        }
        Headless.main(new String[] {"--appclassloader", "system", MainMidlet.class.getName()});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        await(1);
    }

    private static void await(int requests) throws Exception {
        // Polls at most 100 times, 50 ms apart (about 5 seconds). A timeout returns silently and
        // leaves the asserts to fail.
        for (int i = 0; i < 100 && (display.getCurrent() == null || messages.size() < requests); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof MainMidlet;
    }

    private static void press(String label) throws Exception {
        launch("MicroEmulator");
        // Every command with a matching label is fired. If none matches, nothing fires and await
        // runs its full timeout.
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
                display.commandAction(((CommandUI) ui).getCommand(), display.getCurrent());
            }
        }
        await(2);
        assertFalse(running());
    }

    @Test
    public void launchRequestsSiteThenShowsForm() throws Exception {
        launch("MicroEmulator");
        assertEquals("brandsite", display.getCurrent().getTitle());
        assertEquals(Arrays.asList(REQUEST), messages);
        assertTrue(running());
    }

    @Test
    public void openRequestsSiteAgainAndEnds() throws Exception {
        press("Open");
        assertEquals(Arrays.asList(REQUEST, REQUEST), messages);
    }

    @Test
    public void exitEndsWithNoSecondRequest() throws Exception {
        press("Exit");
        assertEquals(Arrays.asList(REQUEST), messages);
    }

    @Test
    public void resumeEnds() throws Exception {
        launch("MicroEmulator");
        // Pausing and then starting again acts as a resume, after which the MIDlet is expected to
        // have ended.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(running());
    }

    @Test
    public void launchEndsOnNokiaSonyEricssonRimOrNoPlatform() throws Exception {
        for (String platform : new String[] {"Nokia6300", "SonyEricssonK800i", "RIM", null}) {
            launch(platform);
            assertFalse(platform, running());
        }
    }
}
