/*
 * Saves and loads progress as arrays of 14 big-endian ints in MIDP record stores, each holding a
 * single record with id 1. saveBasic stores only the level in "save"; saveGame and loadGame share
 * the layout of "save2", so their write and read orders must stay in step.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class RecordSaver {
    public static void saveBasic() {
        int[] values = new int[14];
        values[0] = GameCanvas.level;
        writeRecord(encodeInts(values), "save");
    }

    public static void saveGame() {
        int[] values = new int[14];
        values[0] = GameCanvas.playerStats.beli;
        values[1] = GameCanvas.playerStats.gold;
        // Slots: 0 beli, 1 gold, 2 onward all but the last two upgradeLevels, 8 specialAmmo, 9
        // lives, the rest 0; loadGame reads in sequence, so the slots line up only when
        // upgradeLevels has 8 entries.
        for (int i = 0; i < GameCanvas.playerStats.upgradeLevels.length - 2; i++) {
            values[i + 2] = GameCanvas.playerStats.upgradeLevels[i];
        }
        values[8] = GameCanvas.specialAmmo;
        values[9] = GameCanvas.player.lives;
        writeRecord(encodeInts(values), "save2");
    }

    public static void loadGame() {
        byte[] data = loadRecord("save2");
        // A missing store leaves all values unchanged; a read failure midway keeps what was read
        // so far.
        if (data == null)
            return;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            GameCanvas.playerStats.beli = dis.readInt();
            GameCanvas.playerStats.gold = dis.readInt();
            for (int i = 0; i < GameCanvas.playerStats.upgradeLevels.length - 2; i++) {
                GameCanvas.playerStats.upgradeLevels[i] = dis.readInt();
            }
            GameCanvas.specialAmmo = dis.readInt();
            GameCanvas.player.lives = dis.readInt();
        } catch (IOException e) {
        }
    }

    private static byte[] encodeInts(int[] values) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < values.length; i++) {
                dos.writeInt(values[i]);
            }
            // DataOutputStream writes straight through to the buffer, so all bytes are present
            // before close; 14 ints give 56 bytes.
            byte[] ret = baos.toByteArray();
            dos.close();
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    public static final byte[] loadRecord(String fileName) {
        try {
            // With false a missing store is not created; the call throws and null comes back.
            RecordStore rs = RecordStore.openRecordStore(fileName, false);
            byte[] save = rs.getRecord(1);
            rs.closeRecordStore();
            return save;
        } catch (Exception e) {
            System.out.println("rms '" + fileName + "' not found!");
            return null;
        }
    }

    private static void writeRecord(byte[] data, String fileName) {
        try {
            RecordStore rs = RecordStore.openRecordStore(fileName, true);
            // The first add receives record id 1, which later saves overwrite and loadRecord
            // reads.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("save rms '" + fileName + "' error!");
        }
    }
}
