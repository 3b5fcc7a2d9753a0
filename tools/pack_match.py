"""Match resources that are not sprite sheets: the overs picker's selector frame (menu 5)."""
from packs import png


def entries():
    return {
        15360: png(140, 28, 0x203040, 0xF0C020),  # selectorImage: frame round the overs value
    }
