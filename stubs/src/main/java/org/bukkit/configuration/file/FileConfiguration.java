// Stand-in for the Bukkit API: a configuration with defaults that is saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	private final ConfigurationSection defaults = new ConfigurationSection();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	/** A value that is not set falls back to its default. */
	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : defaults.get(path);
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			for (String path : defaults.getKeys(true)) {
				if (super.get(path) == null && !(defaults.get(path) instanceof ConfigurationSection)) {
					set(path, defaults.get(path));
				}
			}
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		String text = saveToString();
		if (options.header != null) {
			text = "# " + options.header.replace("\n", "\n# ") + "\n" + text;
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}

	public abstract String saveToString();
}
