package unnamed;

/** An item of the current menu: the text id it shows (-1: none). */
public class MenuItem {
    public int labelId;
}
