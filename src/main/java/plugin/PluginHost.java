package plugin;

/** The plug-in that a callback belongs to. */
public interface PluginHost {
}
