/*
 * Sends one SMS text message through the Wireless Messaging API when run, then reports the result
 * by running a success or error callback. The connection it opens is closed in every case.
 */
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

final class SmsSender
implements Runnable
{
    private final String address;
    private final String body;
    private final Callback sentCallback;
    private final Callback errorCallback;

    SmsSender(final String address, final String body, final Callback sentCallback, final Callback errorCallback)
    {
        this.address = address;
        this.body = body;
        this.sentCallback = sentCallback;
        this.errorCallback = errorCallback;
    }

    public final void run()
    {
        MessageConnection conn = null;
        try
        {
            // The same address string serves as both the connection URL and the message
            // destination.
            conn = (MessageConnection)Connector.open(address);
            TextMessage msg = (TextMessage)conn.newMessage("text");
            msg.setAddress(address);
            msg.setPayloadText(body);
            conn.send(msg);
            sentCallback.run();
        }
        catch (Exception e)
        {
            // Reached on any exception from opening, building or sending the message, or from
            // sentCallback itself.
            errorCallback.run();
        }
        finally
        {
            try
            {
                // conn stays null when Connector.open failed, so there is nothing to close.
                if (conn != null)
                    conn.close();
            }
            catch (Exception e)
            {
                // A failed close leaves nothing to undo.
            }
        }
    }
}
