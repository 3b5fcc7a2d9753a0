package unnamed;

// A player of a squad: his row in the team data, and his runs (scored or conceded) before and
// after the last ball
class SquadEntry {
    int playerId;
    int runsBefore;
    int runsAfter;
}
