// Stand-in for the Bukkit API: a section of a YAML configuration.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    String getString(String path);

    double getDouble(String path);

    ConfigurationSection getConfigurationSection(String path);
}
