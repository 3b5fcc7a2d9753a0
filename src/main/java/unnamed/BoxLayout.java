package unnamed;

/** Layout of the info box, copied out of it and set back. */
public class BoxLayout {
    public int iconId;
    public int margin;
    public int scrollX;
    public int scrollY;
    public boolean scrollable;
    public boolean centered;
}
