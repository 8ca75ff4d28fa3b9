package capture

import app.core.ConfigWrapper
import config.OptionsBundle

/** The camera options built by a config builder. */
class CaptureOptionsConfig(config: OptionsBundle) : ConfigWrapper(config)
