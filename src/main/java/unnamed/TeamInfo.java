package unnamed;

/** The players of one side of the match. */
public class TeamInfo {
    public PlayerInfo[] players;
}
