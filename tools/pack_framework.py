"""Resources of the framework: start-up images, common menu images, sound tracks, string banks."""
from packs import png, text

# a minimal MIDI file: header and one empty track (the media stand-in plays nothing)
MIDI = (b"MThd" + bytes([0, 0, 0, 6, 0, 0, 0, 1, 0, 96])
        + b"MTrk" + bytes([0, 0, 0, 4, 0, 0xFF, 0x2F, 0]))


def entries():
    return {
        0x5800: png(360, 640, 0x1E5A28, 0xFFFFFF),   # splash (start-up state 1)
        0x6400: png(360, 60, 0x0A2846, 0xFFFFFF),    # title banner (start-up state 4)
        0x6401: png(360, 640, 0x14466E, 0xFFFFFF),   # title (start-up state 4)
        0x7000: png(240, 320, 0x505050, 0xFFFFFF),   # start-up state 0
        0x2400: png(240, 320, 0x505050, 0xFFFFFF),   # start-up state 2
        0xCC00: png(360, 80, 0x8C1E1E, 0xFFFFFF),    # header logo
        0xCC01: png(360, 40, 0x283C8C, 0xFFFFFF),    # title bar
        0xCC02: png(360, 40, 0xDDCA91, 0xA0A0A0),    # menu item bar (selected row)
        0xCC03: png(360, 40, 0x2D2D2D, 0x808080),    # list row bar
        0x7800: png(9 * 32, 32, 0x6E6E1E, 0xFFFFFF), # team icons, 9 cells
        0x7801: png(9 * 80, 80, 0x1E6E6E, 0xFFFFFF), # team logos, 9 cells
        60 * 1024 + 0: MIDI,                        # theme
        60 * 1024 + 1: MIDI,                        # effect
        60 * 1024 + 2: MIDI,                        # effect
        60 * 1024 + 3: MIDI,                        # jingle
        0x9C00: text("text/about.txt"),             # about text parts
        0x9C01: text("text/texts.txt"),             # main texts
        0x9C03: text("text/info.txt"),              # help and tournament texts
    }
