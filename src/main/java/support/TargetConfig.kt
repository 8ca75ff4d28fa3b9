package support

import config.ConfigOption

/** Options naming the class a config targets and the target's name. */
object TargetConfig {
    @JvmField
    val OPTION_TARGET_CLASS = ConfigOption<Class<*>>("target.class", Class::class.java)

    @JvmField
    val OPTION_TARGET_NAME = ConfigOption<String>("target.name", String::class.java)
}
