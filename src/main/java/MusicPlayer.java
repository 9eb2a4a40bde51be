import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// klasa që trajton luajtjen e muzikës MIDI
public final class MusicPlayer implements Runnable
{
    /**
     * Starts at 0, so play() creates the player but does not start it until setVolume gets a value
     * above 0.
     */
    private static int volume; // volumi

    private static Player player; // luajtësi MIDI
    private static int currentTrack = -1;

    // ndal luajtjen
    public static void stop()
    {
        if (player != null)
        {
            if (player.getState() == Player.STARTED)
                try
                {
                    player.stop();
                }
                catch (MediaException err)
                {
                    // printo gabimin
                    err.printStackTrace();
                }

            // Closed even if never started; player still holds the closed object, which is why
            // setVolume checks for CLOSED.
            player.close();
        }
    }

    // luan skedarin MIDI të dhënë në cikël
    public static void play(String name)
    {
        stop();

        try
        {

            player = Manager.createPlayer(
                "".getClass().getResourceAsStream(name), "audio/midi");
            player.setLoopCount(-1); // përsërit pafundësisht

            if (volume > 0)
            {
                // start() comes before getControl because an unrealized player hands out no
                // controls; level = volume * 20, e.g. 5 gives 100, the VolumeControl maximum.
                player.start();
                ((VolumeControl) player.getControl("VolumeControl"))
                    .setLevel(volume * 20);
            }
        }
        catch (IOException err)
        {
            // printo gabimin
            err.printStackTrace();
        }
        catch (MediaException err)
        {
            // printo gabimin
            err.printStackTrace();
        }
    }

    // vendos volumin; volumi 0 e ndalon muzikën
    public static void setVolume(int v)
    {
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
                // printo gabimin
                err.printStackTrace();
            }
        }

        // Stored even with no open player, so the next play() uses it.
        volume = v;
    }

    public void run() {}
}
