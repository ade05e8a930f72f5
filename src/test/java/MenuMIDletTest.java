/*
 * Starts MenuMIDlet afresh for each test, sends it key presses through the emulator's display, and
 * waits for them by queuing a callback behind them with callSerially. The assertions read the
 * static state of Menu, SimpleScroll and Sonido directly, and paint the canvas into an image to
 * check pixels. start must run before any press or draw; end stops only a MIDlet that is still
 * current.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each test starts MenuMIDlet afresh in MicroEmulator, with no window, and drives it by its keys.
 * The screen is 176 x 220; the MIDlet lays rows of 26 between margins of 10.
 */
public class MenuMIDletTest {

    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, FIRE = Canvas.FIRE;
    /**
     * getRGB returns opaque ARGB, so each colour carries 0xff on top; SELECTED, NORMAL and SPECIAL
     * are the colours MenuMIDlet passes to the menu and its second text colour.
     */
    static final int SELECTED = 0xff0060c0, NORMAL = 0xff404040, SPECIAL = 0xffffcc00, BAR = 0xffff0000;

    MenuMIDlet midlet;

    @Before
    public void start() {
        Headless.main(new String[] {"--appclassloader", "system", "MenuMIDlet"});
        midlet = (MenuMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    @After
    public void end() {
        // The quit test has already ended its MIDlet, so this skips a second notifyDestroyed.
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            midlet.notifyDestroyed();
        }
    }

    /** Presses the keys of these game actions and waits until the MIDlet has handled them. */
    void press(int... actions) throws InterruptedException {
        for (int action : actions) {
            // getKeyCode turns the game action into a key code, which the canvas's keyPressed maps
            // back with getGameAction.
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(midlet.canvas.getKeyCode(action));
        }
        // The callback is queued behind the key events, so once the latch falls they have been
        // handled; waiting more than 5 s fails the test.
        final CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    /** The screen painted into an image, as rows of pixels. */
    int[][] draw() {
        // Menu.width and Menu.height are the canvas size that startApp passed to the menu.
        Image image = Image.createImage(Menu.width, Menu.height);
        // Painting through the display runs the canvas's own paint: black fill, then the menu.
        MIDletBridge.getMIDletAccess().getDisplayAccess().paint(image.getGraphics());
        return rows(image);
    }

    static int[][] rows(Image image) {
        int[][] rows = new int[image.getHeight()][image.getWidth()];
        for (int y = 0; y < rows.length; y++) {
            // One scan line at a time, with the row's length as scanlength, so each array holds
            // exactly one row.
            image.getRGB(rows[y], 0, rows[y].length, 0, y, rows[y].length, 1);
        }
        return rows;
    }

    /** The leftmost and rightmost pixels of this colour in a row's box; -1 on the right for none. */
    static int[] textSpan(int[][] pixels, int row, int colour) {
        // left starts past the screen so any match lowers it, and right stays -1 when no pixel
        // matches.
        int left = Menu.width, right = -1;
        int top = Menu.listY + row * Menu.itemHeight + Menu.textOffset;
        // The box is one text line tall plus vPadding above and below.
        for (int y = top; y < top + GraphicText.getCharHeight() + (Menu.vPadding << 1); y++) {
            for (int x = 0; x < Menu.width; x++) {
                if (pixels[y][x] == colour) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return new int[] {left, right};
    }

    /** The selected item, the first row shown and the scroll cursor's span. */
    static int[] position() {
        return new int[] {Menu.selectedIndex, Menu.visibleFirstIndex, SimpleScroll.startPercent, SimpleScroll.endPercent};
    }

    static int state() {
        // Slot 0 holds the menu music that startApp loops.
        return Sonido.players[0].getState();
    }

    @Test
    public void startShowsTheLanguagesWithMusicAndQuitEndsIt() throws Exception {
        // With no keys this only waits until startApp's work has been handled.
        press();
        assertSame(midlet.canvas, Display.getDisplay(midlet).getCurrent());
        assertEquals(0, Menu.menuIndex);
        assertEquals(Player.STARTED, state());

        // FIRE picks language 0 and opens the main menu, and UP wraps to item 6, quit.
        press(FIRE, UP);
        // This press is sent directly instead of through press, because a MIDlet that has quit may
        // never run the callback; the loop polls for up to 50 x 100 ms.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(midlet.canvas.getKeyCode(FIRE));
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(100);
        }
        assertNotEquals(midlet, MIDletBridge.getCurrentMIDlet());
        assertNotEquals(Player.STARTED, state());
    }

    @Test
    public void layoutScrollsTheLanguagesAndCentresTheMenusThatFit() throws Exception {
        // 9 languages on 200 rows: 7 whole rows, centred in the 18 left over.
        assertTrue(midlet.menu.scrollable);
        assertEquals(7, midlet.menu.visibleCount);
        // 10 margin plus half of the 18 spare rows gives 19.
        assertEquals(19, Menu.listY);
        // 7 of 9 rows are shown, so the cursor ends at 700 / 9 = 77 percent.
        assertArrayEquals(new int[] {0, 0, 0, 77}, position());

        // FIRE picks language 0, DOWN DOWN reaches item 2 of the main menu, and FIRE opens menu 3.
        press(FIRE, DOWN, DOWN, FIRE);
        assertEquals(3, Menu.menuIndex);
        assertFalse(midlet.menu.scrollable);
        // 4 options on 200 rows, centred in the 96 left over.
        assertEquals(4, midlet.menu.visibleCount);
        // 200 - 4 x 26 = 96, half is 48, plus the 10 margin gives 58.
        assertEquals(58, Menu.listY);
    }

    @Test
    public void arrowsWrapAtBothEndsWithTheWindowAndTheScrollBar() throws Exception {
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        // Item 7 pushes the window to first row 1, so the cursor spans 100 / 9 = 11 to 800 / 9 =
        // 88.
        assertArrayEquals(new int[] {7, 1, 11, 88}, position());
        press(DOWN);
        assertArrayEquals(new int[] {8, 2, 22, 100}, position());
        press(DOWN);
        // DOWN past item 8 wraps to 0 and the window returns to the top.
        assertArrayEquals(new int[] {0, 0, 0, 77}, position());
        press(UP);
        assertArrayEquals(new int[] {8, 2, 22, 100}, position());
        press(UP, UP, UP, UP, UP, UP, UP);
        // The window follows the selection up only when it leaves the shown rows, so row 1 becomes
        // first.
        assertArrayEquals(new int[] {1, 1, 11, 88}, position());

        // The main menu fits: it wraps with no window to move.
        press(UP, FIRE, UP);
        assertEquals(6, Menu.selectedIndex);
        assertEquals(0, Menu.visibleFirstIndex);
        press(DOWN);
        assertEquals(0, Menu.selectedIndex);
    }

    @Test
    public void drawShowsTheSelectionCentredTextsQuitInItsFontAndTheScrollBar() throws Exception {
        press(DOWN);
        int[][] pixels = draw();
        // One pixel inside the left edge of the item boxes, where the box colour shows and no text
        // does.
        int left = Menu.centerX - (Menu.itemWidth >> 1) + 1;
        int top = Menu.listY + Menu.textOffset + 1;
        assertEquals(NORMAL, pixels[top][left]);
        assertEquals(SELECTED, pixels[top + Menu.itemHeight][left]);
        // Near the right edge at the top of the list, the cursor's colour shows while the cursor
        // starts at 0 percent.
        assertEquals(BAR, pixels[Menu.listY + 1][Menu.width - 5]);
        int[] span = textSpan(pixels, 1, 0xffffffff);
        // The row's white text is centred when its left and right pixels add to twice centerX,
        // within 2.
        assertTrue(Math.abs(span[0] + span[1] - 2 * Menu.centerX) <= 2);

        press(UP, FIRE, UP);
        pixels = draw();
        // The main menu fits, so no scroll bar is drawn and the spot stays black.
        assertEquals(0xff000000, pixels[Menu.listY + 1][Menu.width - 5]);
        // Quit, row 6, is drawn in the second text colour and no other row uses it.
        assertTrue(textSpan(pixels, 6, SPECIAL)[1] > 0);
        assertEquals(-1, textSpan(pixels, 6, 0xffffffff)[1]);
        for (int row = 0; row < 6; row++) {
            assertEquals(-1, textSpan(pixels, row, SPECIAL)[1]);
        }
    }

    @Test
    public void accentedTextsAreMeasuredAndDrawnByTheirLetters() throws Exception {
        // Each pair is a text with marks and the letters it must become; for example /c after the
        // capital P in "OP/c/nOES" gives Ç, and /n with O gives Õ.
        String[][] texts = {{"Fran/cais", "Français"}, {"OP/c/nOES", "OPÇÕES"}, {"USU/aN STRZA/lKI", "USUŃ STRZAŁKI"},
            {"ZM/vENIT JM/aENO", "ZMĚNIT JMÉNO"}, {"portugu/ies", "português"}, {"ESCOLHER C/iAMARA", "ESCOLHER CÂMARA"},
            {"ZUR/oUCK", "ZURÜCK"}, {"D/aZWI/zEK", "DŹWIĘK"}, {"DERRI/eERE", "DERRIÈRE"}};
        for (String[] text : texts) {
            assertEquals(Font.getDefaultFont().stringWidth(text[1]), GraphicText.tamText(text[0]));
            Image marked = Image.createImage(120, 20), plain = Image.createImage(120, 20);
            new GraphicText(0).draw(marked.getGraphics(), 60, 0, text[0], (byte) 0);
            plain.getGraphics().drawString(text[1], 60, 0, Graphics.TOP | Graphics.HCENTER);
            // Drawing the marked text must match drawing the plain letters pixel for pixel.
            assertArrayEquals(rows(plain), rows(marked));
        }

        // The box of every menu in every language is as wide as its widest text and its padding.
        for (byte language = 0; language < Menu.MENU_TEXTS.length; language++) {
            for (int menu = 0; menu < 4; menu++) {
                midlet.menu.setLanguaje(language);
                midlet.show(menu);
                int widest = 0;
                for (int i = 0; i < midlet.menu.visibleCount; i++) {
                    widest = Math.max(widest, GraphicText.tamText(Menu.getItemText(i)));
                }
                // The box is the widest item text plus a padding of 12.
                assertEquals(widest + 12, Menu.itemWidth);
                assertTrue(Menu.itemWidth < Menu.width - 10);
            }
        }
    }

    @Test
    public void textsShowTheSoundAndTheLanguage() throws Exception {
        // DOWN FIRE picks language 1, then DOWN DOWN FIRE opens the options.
        press(DOWN, FIRE, DOWN, DOWN, FIRE);
        assertEquals("SOUND: ON", Menu.getItemText(0));
        assertEquals("LANGUAGE: English", Menu.getItemText(1));
        // FIRE on item 0 mutes, and the text follows the muted state.
        press(FIRE);
        assertEquals("SOUND: OFF", Menu.getItemText(0));
        // Menu 2 shows the same sound state in its item 3.
        midlet.show(2);
        assertEquals("SOUND: OFF", Menu.getItemText(3));
        assertEquals("HELP", Menu.getItemText(4));
    }

    @Test
    public void languageChangesTheMenusAndLeadsBack() throws Exception {
        // Language 3 gives the German texts.
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(1, Menu.menuIndex);
        assertEquals("BEENDEN", Menu.getItemText(6));
        // Main menu item 2 opens the options, whose item 1 leads back to the languages.
        press(DOWN, DOWN, FIRE, DOWN, FIRE);
        assertEquals(0, Menu.menuIndex);
        // A new menu starts at item 0, so UP wraps to language 8; then the options show its name.
        press(UP, FIRE, DOWN, DOWN, FIRE);
        // getItemText returns the text with its marks, not the letters drawn.
        assertEquals("J/zEZYK: Polski", Menu.getItemText(1));
        // From item 0 of the options UP wraps to item 3, which returns to the main menu.
        press(UP, FIRE);
        assertEquals(1, Menu.menuIndex);
        assertEquals("WYJ/aSCIE", Menu.getItemText(6));
    }

    @Test
    public void aMissingSoundLeavesASilentSlotThatPlayAndStopSkip() {
        // A Sonido with two slots where the second sound is missing leaves that slot null.
        Sonido sonido = new Sonido(2, false);
        assertNotNull(Sonido.players[0]);
        assertNull(Sonido.players[1]);
        // Playing and stopping the empty slot must not throw or start slot 0.
        sonido.play((byte) 1, true);
        sonido.stop();
        assertNotEquals(Player.STARTED, state());
    }

    @Test
    public void playLoopsOrPlaysOnceAndStopSilences() throws Exception {
        // The tune lasts 1.5 s.
        Thread.sleep(2000);
        assertEquals(Player.STARTED, state());
        midlet.sonido.stop();
        assertNotEquals(Player.STARTED, state());

        // Without the loop flag the tune plays once and has stopped by 2 s.
        midlet.sonido.play((byte) 0);
        assertEquals(Player.STARTED, state());
        Thread.sleep(2000);
        assertNotEquals(Player.STARTED, state());
    }

    @Test
    public void soundInTheOptionsMutesAndPlaysAgain() throws Exception {
        // FIRE on item 0 of the options mutes and stops the music.
        press(FIRE, DOWN, DOWN, FIRE, FIRE);
        assertTrue(Sonido.muted);
        assertNotEquals(Player.STARTED, state());
        midlet.sonido.play((byte) 0, true);
        assertNotEquals(Player.STARTED, state());

        // A second FIRE unmutes and starts the music again.
        press(FIRE);
        assertFalse(Sonido.muted);
        assertEquals(Player.STARTED, state());
    }
}
