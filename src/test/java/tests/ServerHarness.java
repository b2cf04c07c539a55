package tests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Starts the stand-in server in a temporary plugins folder with the plugin loaded from its
 * plugin.yml on the class path, and drives it with console lines.
 */
abstract class ServerHarness {

	/**
	 * Prefix of every plugin message to a player.
	 */
	static final String P = "§7[§6UltimateTeleport§7] ";
	static final String NOPERM = "§cYou don't have permissions!";

	@TempDir
	File dir;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	ConsoleServer server;
	JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception {
		// UTF-8 with autoflush, so the § colour codes read back unchanged.
		server = new ConsoleServer(dir, new PrintStream(output, true, StandardCharsets.UTF_8));
		plugin = server.load(getClass().getClassLoader());
	}

	/** Runs console lines and returns what the server printed meanwhile. */
	String run(String... lines) {
		// Cleared first, so each call returns only its own output.
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString(StandardCharsets.UTF_8);
	}

	/** Ticks and returns what the server printed meanwhile. */
	String tick(int ticks) {
		output.reset();
		server.tick(ticks);
		return output.toString(StandardCharsets.UTF_8);
	}

	Path path(String name) {
		return new File(dir, "UltimateTeleport/" + name).toPath();
	}

	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(path(name).toFile());
	}

	/** Replaces text in a data file, then reloads with /ut reload and its 30 ticks. */
	void editAndReload(String name, String from, String to) throws IOException {
		String text = Files.readString(path(name));
		// Fails loudly when the default file text changes, instead of editing nothing.
		if (!text.contains(from)) {
			throw new IllegalStateException(name + " has no " + from);
		}
		Files.writeString(path(name), text.replace(from, to));
		// Reload needs an operator, hence the admin; the files are applied 30 ticks later.
		run("join admin", "op admin", "admin /ut reload");
		tick(30);
	}

	String position(String player) {
		return server.player(player).getLocation().toString();
	}
}
