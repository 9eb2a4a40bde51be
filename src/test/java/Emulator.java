import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, headless, inside the test JVM (one game a JVM), presses its
 * keys and reads its state through the MIDlet's own class loader.
 */
final class Emulator {
    static final int SELECT = -6, BACK = -7;

    final MIDlet midlet;
    final ClassLoader loader;
    final Object canvas;

    private Emulator(MIDlet midlet) throws Exception {
        this.midlet = midlet;
        this.loader = midlet.getClass().getClassLoader();
        this.canvas = get(midlet, "screen");
    }

    static Emulator start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--device", "org/microemu/device/large/device.xml",
                "--appclasspath", "target/classes", "TMidlet"});
        long end = System.currentTimeMillis() + 20000;
        while (!(MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("TMidlet"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the MIDlet did not start");
            Thread.sleep(50);
        }
        return new Emulator(MIDletBridge.getCurrentMIDlet());
    }

    /** Quits the MIDlet from the main menu and starts it again, as a player restarts the game. */
    Emulator restart() throws Exception {
        waitMenu();
        key(BACK);
        waitFor("the MIDlet to close", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        ((Common) common.get(null)).initMIDlet(true);
        waitFor("the MIDlet to start again", () -> MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet() != midlet && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("TMidlet"));
        return new Emulator(MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the game and answers the sound prompt, yes or no, up to the ready main menu. */
    static Emulator toMenu(boolean sound) throws Exception {
        Emulator e = start();
        e.answerSound(sound);
        e.waitMenu();
        return e;
    }

    /** Waits past the logo for the sound prompt and answers it, yes or no. */
    void answerSound(boolean sound) throws Exception {
        waitFor("the sound prompt", () -> i(get(get(canvas, "soundPrompt"), "value")) > 50);
        key(sound ? SELECT : BACK);
    }

    void waitMenu() throws Exception {
        waitFor("the main menu", () -> i(stat("GameCanvas", "state")) == 0
                && i(get(get(canvas, "mainMenu"), "enterPhase")) == 2 && (Boolean) stat("GameCanvas", "menuInputEnabled"));
    }

    /** Holds back for many frames, as a player may: it leaves for the menu once, which stays open. */
    void holdBackToMenu() throws Exception {
        hold(BACK);
        waitMenu();
        Thread.sleep(500);
        if (MIDletBridge.getCurrentMIDlet() != midlet) throw new AssertionError("the held back key closed the MIDlet");
        release(BACK);
    }

    /** Moves the wrapping cursor down to the entry and selects it. */
    void choose(int entry) throws Exception {
        waitMenu();
        while (i(get(get(canvas, "mainMenu"), "cursor")) != entry) {
            key('8');
        }
        key('5');
    }

    /** Chooses the menu entry and waits for the screen (GameCanvas.state) it opens. */
    void open(int entry, int state) throws Exception {
        choose(entry);
        waitFor("screen " + state, () -> i(stat("GameCanvas", "state")) == state);
    }

    /** Starts a new game and waits for the player to land in its level. */
    void play() throws Exception {
        playLevel(0);
    }

    /**
     * Starts a new game, opening the intro of the given level, as a save at that level opens it
     * (0 keeps the game's own level), and waits for the player to land in it.
     */
    void playLevel(int level) throws Exception {
        open(0, 3);
        if (level > 0) {
            setStat("GameCanvas", "level", level);
        }
        key('5');
        waitFor("the level", () -> i(stat("GameCanvas", "state")) == 2 && i(get(player(), "state")) == 1);
    }

    /** The record store's record, as RecordSaver reads it. */
    DataInputStream record(String name) throws Exception {
        byte[] data = (byte[]) type("RecordSaver").getMethod("loadRecord", String.class).invoke(null, name);
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }

    Object player() throws Exception {
        return stat("GameCanvas", "player");
    }

    Object shop() throws Exception {
        return stat("GameCanvas", "playerStats");
    }

    void key(int code) throws Exception {
        hold(code);
        Thread.sleep(120);
        release(code);
        Thread.sleep(60);
    }

    void hold(int code) throws Exception {
        call(canvas, "keyPressed", code);
    }

    void release(int code) throws Exception {
        call(canvas, "keyReleased", code);
    }

    void waitFor(String what, Callable<Boolean> done) throws Exception {
        waitFor(what, done, 30000);
    }

    void waitFor(String what, Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    Class<?> type(String name) throws Exception {
        return Class.forName(name, true, loader);
    }

    Object stat(String cls, String name) throws Exception {
        return field(type(cls), name).get(null);
    }

    void setStat(String cls, String name, Object value) throws Exception {
        field(type(cls), name).set(null, value);
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    static int i(Object o) {
        return ((Integer) o).intValue();
    }

    static Object call(Object o, String name, int arg) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, int.class);
                m.setAccessible(true);
                return m.invoke(o, arg);
            } catch (NoSuchMethodException next) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException next) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
