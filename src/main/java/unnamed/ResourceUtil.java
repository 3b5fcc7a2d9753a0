package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Resource packs: resource id = pack * 1024 + entry; pack file "/<pack>.pak" holds a little-endian
 * int N, N + 1 little-endian offsets from the file's start, then the entries.
 */
public class ResourceUtil {
    public static DataInputStream openResourceStream(int id) {
        InputStream in = ResourceUtil.class.getResourceAsStream("/" + (id >> 10) + ".pak");
        return in == null ? null : new DataInputStream(in);
    }

    public static Image createImage(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    /** The bytes of entry id & 0x3FF of its pack, null if absent or empty. */
    public static byte[] readEntry(int id) {
        DataInputStream in = openResourceStream(id);
        if (in == null) {
            return null;
        }
        byte[] entry = null;
        try {
            int count = readInt(in);
            int index = id & 0x3FF;
            if (index < count) {
                int[] offsets = new int[count + 1];
                for (int i = 0; i <= count; i++) {
                    offsets[i] = readInt(in);
                }
                int length = offsets[index + 1] - offsets[index];
                if (length > 0) {
                    in.skipBytes(offsets[index] - 4 * (count + 2));
                    entry = new byte[length];
                    in.readFully(entry);
                }
            }
            in.close();
        } catch (Exception e) {
            entry = null;
        }
        return entry;
    }

    private static int readInt(DataInputStream in) throws java.io.IOException {
        int b0 = in.read();
        int b1 = in.read();
        int b2 = in.read();
        int b3 = in.read();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }
}
