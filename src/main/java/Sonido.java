/*
 * Loads numbered MIDI resources into one player each and plays them one at a time, tracking the
 * active player in currentSound. play always calls stop first. Menu reads the shared static muted
 * flag to label its sound entries.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sonido {

    public static Player[] players;//se usara cada player por su indice
    /**
     * -1 means no sound is active.
     */
    public static byte currentSound = -1;
    public static InputStream stream;
    public static String midiType = "audio/midi";
    public static int soundCount;
    public static boolean muted;


    /**
     * Loads /sounds/0.mid up to soundCount-1; a resource that fails to load leaves a null slot
     * that play skips.
     */
    public Sonido(int soundCount, boolean muted) {
        Sonido.soundCount = soundCount;
        this.muted = muted;
        players = new Player[Sonido.soundCount];
        for (int i = 0; i < Sonido.soundCount; i++) {
            String path = "/sounds/".concat(i + ".mid");
            try {
                stream = getClass().getResourceAsStream(path);
                players[i] = Manager.createPlayer(stream, midiType);
            } catch (Exception Ex) {
            }
        }

        // The stream field is cleared once loading ends, and a garbage collection is requested.
        stream = null;
        System.gc();
    }

    public void play(byte index) {
        play(index, false);
    }

    /**
     * The previous sound is stopped even when muted. A loop count of -1 repeats indefinitely, and
     * 1 plays once.
     */
    public void play(byte index, boolean loop) {

        stop();

        if (muted) {
            return;
        }

        currentSound = index;

        if ((currentSound != -1) && (players[currentSound] != null)) {
            try {
                players[currentSound].setLoopCount(loop ? -1 : 1);

                if (loop) {
                    players[currentSound].prefetch();
                }
                players[currentSound].start();
            } catch (Exception Ex) {
            }
        }


    }

    public void stop() {
        try {
            if (currentSound != -1 && players[currentSound] != null) {
                players[currentSound].stop();
                // Deallocating frees the player's resources. currentSound resets only if both
                // calls succeed.
                players[currentSound].deallocate();
                currentSound = -1;
            }
        } catch (Exception Ex) {
        }

    }

    /**
     * Only flips the flag; a sound already playing keeps going until the next stop or play.
     */
    public void mute() {
        muted = !muted;
    }
}
