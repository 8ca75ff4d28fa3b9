package sharing

import app.core.ConfigWrapper
import config.OptionsBundle
import config.UseCaseConfig

/** The use-case config of [StreamSharing]. */
class StreamSharingConfig(config: OptionsBundle) : ConfigWrapper(config), UseCaseConfig
