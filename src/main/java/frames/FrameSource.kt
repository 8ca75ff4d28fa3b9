package frames

import config.Source

/** A source of video frames. */
class FrameSource : Source
