package unnamed;

/** Seekable byte reader over one resource entry. */
public class RecordReader {
    private byte[] data;
    private int pos;

    /** Reads entry id and hands it to load(). */
    public boolean open(int id) {
        data = ResourceUtil.readEntry(id);
        pos = 0;
        return load(null);
    }

    protected boolean load(Object param) {
        return true;
    }

    /** mode 0: absolute, 2: relative to the current position. */
    public void seek(int mode, int offset) {
        if (mode == 0) {
            pos = offset;
        } else if (mode == 2) {
            pos += offset;
        }
    }

    /** The next byte, 0 at the end. */
    public byte readByte() {
        if (data == null || pos >= data.length) {
            return 0;
        }
        return data[pos++];
    }

    public void readBytes(byte[] dest, int count) {
        System.arraycopy(data, pos, dest, 0, count);
        pos += count;
    }

    public int available() {
        return getLength() - pos;
    }

    public int getLength() {
        return data == null ? 0 : data.length;
    }

    public void close() {
        data = null;
        pos = 0;
    }
}
