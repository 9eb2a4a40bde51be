/*
 * Plays MIDI resources through one shared static Player that loops without end. play() first stops
 * and closes any previous player. setVolume() starts, adjusts or stops the current player and
 * keeps the level for later play() calls. Levels are multiplied by 20 for VolumeControl; level 3,
 * for example, gives 60.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// plays the MIDI music
public final class MusicPlayer implements Runnable
{
    private static int volume; // volume

    private static Player player; // MIDI player
    private static int currentTrack = -1;

    // stop playing
    public static void stop()
    {
        if (player != null)
        {
            // The player is stopped only while it is running, but it is closed in every case. The
            // reference is kept, so a later setVolume() finds it CLOSED and leaves it alone.
            if (player.getState() == Player.STARTED)
                try
                {
                    player.stop();
                }
                catch (MediaException err)
                {
                    // print the error
                    err.printStackTrace();
                }

            player.close();
        }
    }

    // plays the given MIDI file in a loop
    public static void play(String name)
    {
        stop();

        try
        {

            // The resource stream is looked up through String's class, so the name is resolved as
            // a resource path on the classpath.
            player = Manager.createPlayer(
                "".getClass().getResourceAsStream(name), "audio/midi");
            player.setLoopCount(-1); // repeat forever

            // At volume 0 the new player is created but not started; a later setVolume() with a
            // positive level starts it.
            if (volume > 0)
            {
                player.start();
                ((VolumeControl) player.getControl("VolumeControl"))
                    .setLevel(volume * 20);
            }
        }
        catch (IOException err)
        {
            // print the error
            err.printStackTrace();
        }
        catch (MediaException err)
        {
            // print the error
            err.printStackTrace();
        }
    }

    // sets the volume; volume 0 stops the music
    public static void setVolume(int v)
    {
        // With no player, or a closed one, only the stored level changes below.
        if (player != null && player.getState() != Player.CLOSED)
        {
            try
            {
                if (v > 0)
                {
                    player.start();
                    ((VolumeControl) player.getControl("VolumeControl"))
                        .setLevel(v * 20);
                }
                else
                {
                    player.stop();
                }
            }
            catch (MediaException err)
            {
                // print the error
                err.printStackTrace();
            }
        }

        // The level is stored even when no player exists, so the next play() uses it.
        volume = v;
    }

    public void run() {}
}
