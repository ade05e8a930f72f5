import javax.microedition.lcdui.Graphics;

/**
 * The menu's scroll bar: a frame, the background inside it and a cursor over the part of the track
 * that the list shows. Like Menu, it keeps its state in static fields.
 */
public class SimpleScroll {

    public static short x, y, width, height;
    public static short frameThickness, cursorThickness, gap;
    public static int frameColor, backgroundColor, barColor;
    public static int startPercent, endPercent;

    public SimpleScroll(short x, short y, short width, short height,
            short frameThickness, short cursorThickness, short gap,
            int frameColor, int backgroundColor, int barColor) {
        SimpleScroll.x = x;
        SimpleScroll.y = y;
        SimpleScroll.width = width;
        SimpleScroll.height = height;
        SimpleScroll.frameThickness = frameThickness;
        SimpleScroll.cursorThickness = cursorThickness;
        SimpleScroll.gap = gap;
        SimpleScroll.frameColor = frameColor;
        SimpleScroll.backgroundColor = backgroundColor;
        SimpleScroll.barColor = barColor;
    }

    /**
     * The cursor spans the track from startPercent to endPercent.
     */
    public static void setCursor(int startPercent, int endPercent) {
        SimpleScroll.startPercent = startPercent;
        SimpleScroll.endPercent = endPercent;
    }

    public static void draw(Graphics g) {
        g.setColor(frameColor);
        g.fillRect(x, y, width, height);
        g.setColor(backgroundColor);
        g.fillRect(x + frameThickness, y + frameThickness, width - (frameThickness << 1), height - (frameThickness << 1));

        // The track lies gap inside the frame.
        int inset = frameThickness + gap;
        int track = height - (inset << 1);
        int top = track * startPercent / 100;
        g.setColor(barColor);
        g.fillRect(x + inset, y + inset + top, cursorThickness, track * endPercent / 100 - top);
    }
}
