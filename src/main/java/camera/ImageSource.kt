package camera

import config.Source

/** A source of still images. */
class ImageSource : Source
