"""Match resources that are not sprite sheets: the view's sky and ground, the HUD's scoreboard and
over tiles (10 in a row), and the overs picker's selector frame (menu 5)."""
from packs import png


def entries():
    return {
        27648: png(360, 40, 0x4A6A3A, 0x305020),     # background: the ground's far side
        27649: png(360, 60, 0x86C5E8),               # sky, day
        27650: png(360, 60, 0x101838),               # sky, night (second innings)
        32768: png(200, 20, 0x606060, 0xFFFFFF),     # over tiles: 10 of 20x20
        33792: png(360, 40, 0x202020, 0x808080),     # scoreboard panel
        15360: png(140, 28, 0x203040, 0xF0C020),     # selectorImage: frame round the overs value
    }
