package unnamed;

/** A player of the team data: name and how many run-up frames shorter his run-up is (0..3). */
public class PlayerInfo {
    public byte[] bytes;
    public int frames;
}
