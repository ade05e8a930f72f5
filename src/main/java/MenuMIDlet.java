import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the menus on a full-screen Canvas, with the menus' music. The items that belong to the
 * game itself, which this project does not hold, do nothing.
 */
public class MenuMIDlet extends MIDlet {

    public Menu menu;
    public Sonido sonido;
    public Canvas canvas;

    public void startApp() {
        canvas = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
                menu.draw(g);
            }

            protected void keyPressed(int keyCode) {
                choose(getGameAction(keyCode));
                repaint();
            }
        };
        canvas.setFullScreenMode(true);
        menu = new Menu(new GraphicText(0xffffff), new GraphicText(0xffcc00),
                (short) canvas.getWidth(), (short) canvas.getHeight());
        // The languages first.
        show(0);
        sonido = new Sonido(1, false);
        sonido.play((byte) 0, true);
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        sonido.stop();
    }

    /**
     * Lays out a menu in the current language. Rows of 26 between margins of 10 fit the 7 items of the
     * main menu on the phone's 220 rows, while the 9 languages scroll.
     */
    public void show(int menuIndex) {
        menu.initialize(canvas.getWidth() >> 1, 26, 6, 3, (short) 10, (short) 10,
                0x0060c0, 0x404040, menuIndex, 0, Menu.language);
    }

    public void choose(int action) {
        int item = Menu.selectedIndex;
        if (action == Canvas.UP) {
            menu.select(2, 0);
        } else if (action == Canvas.DOWN) {
            menu.select(3, 0);
        } else if (action == Canvas.FIRE) {
            if (Menu.menuIndex == 0) {
                menu.setLanguaje((byte) item);
                show(1);
            } else if (Menu.menuIndex == 1 && item == 2) {
                show(3);
            } else if (Menu.menuIndex == 1 && item == 6) {
                destroyApp(true);
                notifyDestroyed();
            } else if (Menu.menuIndex == 3 && item == 0) {
                // play stops the music and returns while muted, so this turns it off and on.
                sonido.mute();
                sonido.play((byte) 0, true);
            } else if (Menu.menuIndex == 3 && item == 1) {
                show(0);
            } else if (Menu.menuIndex == 3 && item == 3) {
                show(1);
            }
        }
    }
}
