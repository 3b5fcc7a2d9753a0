package unnamed;

// The innings' line-up: batting order and bowlers, the batter on strike and the bowler of the
// over, and the team's runs before and after the last ball
class Squad {
    SquadEntry[] batters;
    SquadEntry[] bowlers;
    int batterIdx, bowlerIdx;
    int runsBefore, runsAfter;
}
