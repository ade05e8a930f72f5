import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu's font: the phone's own font, one for all, so the measures are static; an instance only
 * carries its colour. Texts write an accented letter with a mark, "/" and a code, on the letter that
 * follows it: /a acute, /e grave, /i circumflex, /o diaeresis, /n tilde, /v caron, /z ogonek. /c and
 * /l are the letters ç and ł themselves, a capital when the letter before is one.
 */
public class GraphicText {

    public static Font font = Font.getDefaultFont();

    // Each code, the letter it marks and the letter that they write, three characters a letter.
    public static final String ACCENTS = "aaáaeéaAÁaEÉaIÍaNŃaSŚaZŹeEÈieêiAÂoAÄoOÖoUÜnOÕvCČvEĚvSŠvZŽzEĘccçcCÇllłlLŁ";

    public int color;

    public GraphicText(int color) {
        this.color = color;
    }

    public static int getCharHeight() {
        return font.getHeight();
    }

    public static int tamText(String text) {
        return font.stringWidth(letters(text));
    }

    /**
     * Draws the text with its top at y, centred on x: anchor 0, the only one Menu passes.
     */
    public void draw(Graphics g, int x, int y, String text, byte anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(letters(text), x, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The text as drawn: every mark with its letter turned into the accented letter.
     */
    public static String letters(String text) {
        StringBuffer out = new StringBuffer();
        char code, letter;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '/') {
                out.append(text.charAt(i));
                continue;
            }
            code = text.charAt(++i);
            if (code == 'c' || code == 'l') {
                letter = out.length() > 0 && Character.isUpperCase(out.charAt(out.length() - 1))
                        ? Character.toUpperCase(code) : code;
            } else {
                letter = text.charAt(++i);
            }
            for (int j = 0; j < ACCENTS.length(); j += 3) {
                if (ACCENTS.charAt(j) == code && ACCENTS.charAt(j + 1) == letter) {
                    letter = ACCENTS.charAt(j + 2);
                }
            }
            out.append(letter);
        }
        return out.toString();
    }
}
