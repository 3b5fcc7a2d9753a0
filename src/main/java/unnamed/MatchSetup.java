package unnamed;

/** The match's two teams by side (0 home, 1 opponent), read from the team data. */
public class MatchSetup {
    /** Team data: one player a line, fields team, name, run-up frames. */
    static final int TEAM_DATA = 0x9C02;

    public TeamInfo[] teams = { new TeamInfo(), new TeamInfo() };

    /** Loads the players of team into side. */
    public void setTeam(int side, int team) {
        TextRecordFile file = new TextRecordFile();
        file.open(TEAM_DATA);
        int lines = 0;
        while (lines < file.records[0].length && file.records[0][lines] != null) {
            lines++;
        }
        int count = 0;
        for (int i = 0; i < lines; i++) {
            if (number(file.getRecordData(0, i)) == team) {
                count++;
            }
        }
        PlayerInfo[] players = new PlayerInfo[count];
        count = 0;
        for (int i = 0; i < lines; i++) {
            if (number(file.getRecordData(0, i)) == team) {
                byte[] name = (byte[]) file.getRecordData(1, i);
                int len = 0;
                while (name[len] != 0) {
                    len++;
                }
                PlayerInfo p = new PlayerInfo();
                p.bytes = new byte[len];
                System.arraycopy(name, 0, p.bytes, 0, len);
                p.frames = number(file.getRecordData(2, i));
                players[count++] = p;
            }
        }
        file.release();
        teams[side].players = players;
    }

    /** The decimal number a field holds. */
    private static int number(Object field) {
        byte[] b = (byte[]) field;
        int n = 0;
        for (int i = 0; b[i] >= '0' && b[i] <= '9'; i++) {
            n = n * 10 + b[i] - '0';
        }
        return n;
    }
}
