package unnamed;

/** One menu of a Resources menu structure: its definition and its selected item. */
public class MenuState {
    /** Selected item index. */
    public int pt;
    int[] targets;
    int titleId = -1;
    int type;
    int count;
    int next = -1;
    int back = -1;
    int softLeft = -1;
    int softRight = -1;

    public void reset() {
        pt = 0;
    }
}
