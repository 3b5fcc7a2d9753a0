"""Resources of the menus: the team data and the images of the team screens and menu arrows.

Team data (0x9C02), read through TextRecordFile: one player a line, `team<TAB>name<TAB>frames`
(frames: how much shorter his run-up is, 0..3), CRLF after every line; 11 players for each team
id 0..13 (MainMenuScreen.statBars rows, GameMain.teamOrder). Names are invented.

Images for the 360x640 layout of MainMenuScreen (versus screen, match set-up) and the match's buttons.
"""
import struct
import zlib

from packs import _chunk, png

INITIALS = "ABCDEGHJKMNPRST"
SURNAMES = ["KUMAR", "SINGH", "KHAN", "SMITH", "BROWN", "JONES", "PATEL", "SHARMA", "REID", "WOOD",
            "HILL", "SHAH", "ALI", "PERERA", "SILVA", "MOORE", "GRANT", "BELL", "ROSS", "DAS",
            "NAIR", "WEST", "KING", "FORD", "LANE", "HART", "DIAS", "RAO", "COLE", "PAGE"]


def team_data():
    lines = []
    for team in range(14):
        for i in range(11):
            name = "%s. %s" % (INITIALS[(team * 11 + i * 7) % len(INITIALS)], SURNAMES[(team * 11 + i * 3) % len(SURNAMES)])
            frames = 0 if i < 6 else (team + i) % 4    # the bowlers (last five) vary their run-ups
            lines.append("%d\t%s\t%d\r\n" % (team, name, frames))
    return "".join(lines).encode("ascii")


def rgba(width, height, pixel):
    """An RGBA PNG; pixel(x, y) gives 0xAARRGGBB."""
    rows = bytearray()
    for y in range(height):
        rows.append(0)
        for x in range(width):
            c = pixel(x, y)
            rows += bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255, (c >> 24) & 255))
    return (b"\x89PNG\r\n\x1a\n" + _chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + _chunk(b"IDAT", zlib.compress(bytes(rows), 9)) + _chunk(b"IEND", b""))


COLORS = [0x1F4FB4, 0xC8A000, 0x008C3C, 0xB41E1E, 0x000000, 0x3CB4DC, 0xE6E6E6, 0x6E1E8C, 0xDC6E1E]


def flags():
    """9 cells of 28x16, one colour each, in team order."""
    return rgba(9 * 28, 16, lambda x, y: 0xFFFFFFFF if y in (0, 15) or x % 28 in (0, 27) else 0xFF000000 | COLORS[x // 28])


def frame(w, h, thick, color):
    """A frame with a clear middle (the team cursor around the selected logo)."""
    return rgba(w, h, lambda x, y: color if min(x, y, w - 1 - x, h - 1 - y) < thick else 0)


def arrow(size, direction, color):
    """A triangle pointing left, right, up or down on a clear square."""
    def pixel(x, y):
        u, v = {"left": (size - 1 - x, y), "right": (x, y), "up": (size - 1 - y, x), "down": (y, x)}[direction]
        half = size // 2
        return color if abs(v - half) <= (size - 1 - u) // 2 - 4 and 8 <= u else 0
    return rgba(size, size, pixel)


def entries():
    arrows = 72
    return {
        0x9C02: team_data(),
        0x7802: flags(),                                   # team flags, 9 cells
        0x7803: png(24, 90, 0xC8C8C8, 0xFFFFFF),           # versus banner (drawn both ways round)
        0x7804: png(100, 200, 0x5A5A5A, 0xFFFFFF),         # player avatar beside the stat bars
        0x7805: png(16, 100, 0xFF9E00, 0xFFFFFF),          # left end of the teams' band
        0x7806: frame(90, 90, 4, 0xFFFFD200),              # cursor around the selected logo
        0xCC06: arrow(arrows, "down", 0xFFFFFFFF),         # match set-up: next row
        0xCC07: arrow(arrows, "left", 0xFFFFFFFF),         # teams: previous
        0xCC08: arrow(arrows, "right", 0xFFFFFFFF),        # teams: next
        0xCC09: png(arrows, arrows, 0xEC8A03, 0xFFFFFF),   # match button, selected
        0xCC0A: png(arrows, arrows, 0x3C3C3C, 0xFFFFFF),   # match button, idle
        0xCC0B: arrow(arrows, "up", 0xFFFFFFFF),           # match set-up: previous row
    }
