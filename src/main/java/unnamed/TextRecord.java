package unnamed;

/** One field of a text record file, as zero-terminated bytes. */
public class TextRecord {
    public byte[] data;
    public int size;
    public int cursor;

    public TextRecord(TextRecordFile owner) {
    }

    public void release() {
        data = null;
        size = 0;
    }
}
