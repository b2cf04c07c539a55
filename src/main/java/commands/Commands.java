/*
 * Runs the player-only /ut, /uth and /utp commands of a teleport plugin: named shared locations,
 * per-player homes, and teleports between players. Each branch first checks permissions and
 * argument counts, then hands storage, teleporting, messages and logging to the shared Main
 * instance. A location or home exists when its config key, Locations.<name> or
 * Homes.<player>.<home> (names in lowercase), has a value. Teleport requests live in two Main maps
 * keyed by the requester's UUID: pendingreq holds the target's UUID and reqtasks the id of a
 * timeout task. /utp <player> creates both entries, and accept, decline or the timeout removes
 * them.
 */
package commands;

import me.Peldatia.UltimateTeleport.Main.Main;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Shared plugin instance; every branch reads its configs, messages, flags and request maps
	 * through it.
	 */
	private Main plugin;
	public Commands(Main plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Finds who sent a pending request to the given player by scanning pendingreq for an entry
	 * whose value is the target's UUID. If several players asked the same target, the first key
	 * met in the map's iteration order wins. The result is null when no request names the target,
	 * or when the requester has gone offline, because Bukkit.getPlayer(UUID) only finds online
	 * players.
	 */
	private Player getRequester(Player target)
	{
		for(UUID requester : plugin.pendingreq.keySet())
		{
			if(target.getUniqueId().equals(plugin.pendingreq.get(requester)))
			{
				return Bukkit.getPlayer(requester);
			}
		}
		return null;
	}
	
	/**
	 * Dispatches on the command name, then on args.length, and returns true in every case, so
	 * Bukkit never prints the usage text for these commands. A sender that is not a player gets no
	 * reply at all, because the outer instanceof check has no else branch. The length checks are
	 * separate if blocks rather than an else-if chain, so each one is tested in turn.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if(sender instanceof Player)
		{
			Player p = (Player)sender;
			
			if(cmd.getName().equalsIgnoreCase("ut"))
			{
				if(sender instanceof Player)
				{
					// Every /ut form, including the bare command and location teleports, needs
					// ut.help before anything else is checked.
					if(p.hasPermission("ut.help"))
					{
						if(args.length == 0)
						{
							p.sendMessage(plugin.prefix + "§7Use §6/ut help §7to get a list with commands");
						}
						// With one argument, each subcommand word is tested in its own if. A name
						// that also matches a stored location then reaches the location check at
						// the end as well.
						if(args.length == 1)
						{
							if(args[0].equalsIgnoreCase("help"))
							{
								if(p.hasPermission("ut.help"))
								{
									plugin.sendHelp(p);
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("reload"))
							{
								if(p.hasPermission("ut.reload"))
								{
									p.sendMessage(plugin.prefix + "§aReloading files...");
									plugin.logToFile(p.getName() + " reloaded the files");
									// The reload runs on the main thread 30 ticks later, which is
									// 1.5 seconds at 20 ticks per second. The log line is written
									// before the reload, and the confirmation is sent only once
									// reloadFiles has returned.
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										
										@Override
										public void run() {
											plugin.reloadFiles();
											p.sendMessage(plugin.prefix + "§aReloaded files!");
										}
									}, 30);
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("locations"))
							{
								if(p.hasPermission("ut.locations"))
								{
									// A missing Locations section means no location has been
									// stored yet, so getLocations is not called.
									if(plugin.locationscfg.getConfigurationSection("Locations") != null)
									{
										plugin.getLocations(p);
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cThere are no locations yet!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("homes"))
							{
								// Listing homes is checked against the uth.homes node, not a ut.*
								// node.
								if(p.hasPermission("uth.homes"))
								{
									// Homes are keyed by the player's lowercased name, for example
									// Homes.steve, so names that differ only in case share one
									// section.
									if(plugin.homescfg.getConfigurationSection("Homes." + p.getName().toLowerCase()) != null)
									{
										plugin.getHomes(p);
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cYou haven't set any homes yet!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							// This and the next few blocks cover subcommands that need a name.
							// With only one argument they just report too few arguments, and only
							// to players who hold the matching permission.
							if(args[0].equalsIgnoreCase("sethome"))
							{
								if(p.hasPermission("uth.sethome"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("delhome"))
							{
								if(p.hasPermission("uth.delhome"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("replacehome") || args[0].equalsIgnoreCase("rephome"))
							{
								if(p.hasPermission("uth.replacehome"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("gethome"))
							{
								if(p.hasPermission("uth.gethome"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("add"))
							{
								if(p.hasPermission("ut.add"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("delete"))
							{
								if(p.hasPermission("ut.delete"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("gui"))
							{
								if(p.hasPermission("ut.gui"))
								{
									plugin.openLocationInventory(p);
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("getloc") || args[0].equalsIgnoreCase("getlocation"))
							{
								if(p.hasPermission("ut.getlocation"))
								{
									p.sendMessage(plugin.prefix + "§cToo few arguments!");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							// Any single word that matches a stored location is a warp teleport.
							// The lookup lowercases it, so "/ut Spawn" finds Locations.spawn. The
							// teleport call and the reply use the word as typed.
							if(plugin.locationscfg.getString("Locations." + args[0].toLowerCase()) != null)
							{
								// With per-warp permissions on, each location needs its own node;
								// for example /ut spawn needs ut.tp.spawn. With them off, the
								// single node ut.tp covers every location.
								if(plugin.perwarpperm == true)
								{
									if(p.hasPermission("ut.tp." + args[0].toLowerCase()))
									{
										plugin.teleportToLocation(p, args[0]);
										p.sendMessage(plugin.prefix + "§aTeleported to §9" + args[0] + "§a!");
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
								else if(plugin.perwarpperm == false)
								{
									if(p.hasPermission("ut.tp"))
									{
										plugin.teleportToLocation(p, args[0]);
										p.sendMessage(plugin.prefix + "§aTeleported to §9" + args[0] + "§a!");
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
							}
							else if(!args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("locations") && !args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("gui") && !args[0].equalsIgnoreCase("delete") && !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("getloc") && !args[0].equalsIgnoreCase("getlocation") && 
									!args[0].equalsIgnoreCase("sethome") && !args[0].equalsIgnoreCase("delhome") && !args[0].equalsIgnoreCase("replacehome") && !args[0].equalsIgnoreCase("rephome") && !args[0].equalsIgnoreCase("gethome") && !args[0].equalsIgnoreCase("homes"))
							{
								// Reached only when the word is neither a stored location nor one
								// of the listed subcommand words.
								p.sendMessage(plugin.prefix + "§cUnknown command!");
								p.sendMessage(plugin.prefix + "§7Use §6/ut help §7to get a list with commands");
							}
						}
						// Two-argument forms are either a subcommand with a name, or /ut
						// <location> <player> to send another player to a location.
						if(args.length == 2)
						{
							if(args[0].equalsIgnoreCase("add"))
							{
								if(p.hasPermission("ut.add"))
								{
									// Location names may not equal a subcommand word; otherwise
									// "/ut <name>" would run both the subcommand and the warp.
									if(!args[1].equalsIgnoreCase("add") && !args[1].equalsIgnoreCase("delete") && !args[1].equalsIgnoreCase("replace") && !args[1].equalsIgnoreCase("getloc") && !args[1].equalsIgnoreCase("getlocation") &&
											!args[1].equalsIgnoreCase("locations") && !args[1].equalsIgnoreCase("reload") && !args[1].equalsIgnoreCase("gui") && !args[1].equalsIgnoreCase("help") && !args[1].equalsIgnoreCase("sethome") && !args[1].equalsIgnoreCase("delhome") && !args[1].equalsIgnoreCase("replacehome") && !args[1].equalsIgnoreCase("rephome") && !args[1].equalsIgnoreCase("homes") && !args[1].equalsIgnoreCase("gethome"))
									{
										// The location's data entry is written first, with the
										// creator's name, then the location is stored from the
										// player's position, then updateInventory runs and the
										// action is logged.
										plugin.addData(args[1], p.getName());
										plugin.addLocation(p, args[1]);
										plugin.updateInventory();
										plugin.logToFile(p.getName() + " added location '" + args[1] + "'");
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cYou're not allowed to create a location with that name!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("sethome"))
							{
								if(p.hasPermission("uth.sethome"))
								{
									// Home names are checked against the same reserved words as
									// location names, and a blocked name gets the same message.
									if(!args[1].equalsIgnoreCase("add") && !args[1].equalsIgnoreCase("delete") && !args[1].equalsIgnoreCase("replace") && !args[1].equalsIgnoreCase("getloc") && !args[1].equalsIgnoreCase("getlocation") &&
											!args[1].equalsIgnoreCase("locations") && !args[1].equalsIgnoreCase("reload") && !args[1].equalsIgnoreCase("gui") && !args[1].equalsIgnoreCase("help") && !args[1].equalsIgnoreCase("sethome") && !args[1].equalsIgnoreCase("delhome") && !args[1].equalsIgnoreCase("replacehome")
											&& !args[1].equalsIgnoreCase("rephome") && !args[1].equalsIgnoreCase("homes") && !args[1].equalsIgnoreCase("gethome"))
									{
										plugin.addHome(p, args[1]);
										plugin.logToFile(p.getName() + " added home '" + args[1] + "'");
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cYou're not allowed to create a location with that name!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("delete"))
							{
								if(p.hasPermission("ut.delete"))
								{
									// The name is passed as typed and there is no existence check
									// here. removeData, deleteLocation and updateInventory run in
									// that order before the log entry.
									plugin.removeData(args[1]);
									plugin.deleteLocation(p, args[1]);
									plugin.updateInventory();
									plugin.logToFile(p.getName() + " deleted location '" + args[1] + "'");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("delhome"))
							{
								if(p.hasPermission("uth.delhome"))
								{
									plugin.deleteHome(p, args[1]);
									plugin.logToFile(p.getName() + " deleted home '" + args[1] + "'");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("replace"))
							{
								if(p.hasPermission("ut.replace"))
								{
									// Unlike add and delete, replace lowercases the name before
									// handing it to Main.
									plugin.replaceLocation(p, args[1].toLowerCase());
									plugin.logToFile(p.getName() + " replaced location '" + args[1] + "'");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("replacehome") || args[0].equalsIgnoreCase("rephome"))
							{
								if(p.hasPermission("uth.replacehome"))
								{
									plugin.replaceHome(p, args[1].toLowerCase());
									plugin.logToFile(p.getName() + " replaced home '" + args[1] + "'");
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("getloc") || args[0].equalsIgnoreCase("getlocation"))
							{
								if(p.hasPermission("ut.getlocation"))
								{
									// The name is lowercased once and then used for the existence
									// check, the info call and the log. For example "Spawn"
									// becomes "spawn" and is looked up as Locations.spawn.
									String location = args[1].toLowerCase();
									if(plugin.locationscfg.getString("Locations." + location) != null)
									{
										plugin.sendLocationInfo(p, location);
										plugin.logToFile(p.getName() + " requested location info for location '" + location + "'");
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cThis location doesn't exist!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							if(args[0].equalsIgnoreCase("gethome"))
							{
								if(p.hasPermission("uth.gethome"))
								{
									String hometoget = args[1].toLowerCase();
									// Only the sender's own homes are searched: the key is
									// Homes.<lowercased player name>.<lowercased home name>.
									if(plugin.homescfg.getString("Homes." + p.getName().toLowerCase() + "." + hometoget) != null)
									{
										plugin.sendHomeInfo(p, hometoget);
										plugin.logToFile(p.getName() + " requested home info for his home '" + hometoget + "'");
									}
									else
									{
										p.sendMessage(plugin.prefix + "§cThis home doesn't exist!");
									}
								}
								else
								{
									p.sendMessage(plugin.noperm);
								}
							}
							// When the first argument is a stored location, the second names the
							// player to send there.
							if(plugin.locationscfg.getString("Locations." + args[0].toLowerCase()) != null)
							{
								if(plugin.perwarpperm == true)
								{
									// The per-warp node for sending others has the form
									// ut.tp.<location>.others, for example ut.tp.spawn.others.
									if(p.hasPermission("ut.tp." + args[0].toLowerCase() + ".others"))
									{
										String location = args[0].toLowerCase();
										// Bukkit.getPlayer returns null when no online player
										// matches the name, and that case is answered by
										// notOnline.
										Player target = Bukkit.getPlayer(args[1]);
										if(target != null)
										{
											// Dead players are refused rather than teleported.
											if(!target.isDead())
											{
												plugin.teleportToLocation(target, location);
												p.sendMessage(plugin.prefix + "§aTeleported §9" + target.getName() + " §ato §9" + location + "§a!");
												
											}
											else
											{
												p.sendMessage(plugin.prefix + "§cCan't do this rightnow, player is dead!");
											}
										}
										else
										{
											plugin.notOnline(p, args[1]);
										}
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
								else if(plugin.perwarpperm == false)
								{
									// Without per-warp permissions, the single node ut.tp.others
									// allows sending any player to any location.
									if(p.hasPermission("ut.tp.others"))
									{
										String location = args[0].toLowerCase();
										Player target = Bukkit.getPlayer(args[1]);
										if(target != null)
										{
											if(!target.isDead())
											{
												plugin.teleportToLocation(target, location);
												p.sendMessage(plugin.prefix + "§aTeleported §9" + target.getName() + " §ato §9" + location + "§a!");
												
											}
											else
											{
												p.sendMessage(plugin.prefix + "§cCan't do this rightnow, player is dead!");
											}
										}
										else
										{
											plugin.notOnline(p, args[1]);
										}
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
							}
							else if(!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("delete") && !args[0].equalsIgnoreCase("replace") && !args[0].equalsIgnoreCase("getloc") && !args[0].equalsIgnoreCase("getlocation") && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("reload") &&
									!args[0].equalsIgnoreCase("locations") && !args[0].equalsIgnoreCase("gui") && !args[0].equalsIgnoreCase("sethome") && !args[0].equalsIgnoreCase("delhome") && !args[0].equalsIgnoreCase("rephome") && !args[0].equalsIgnoreCase("replacehome") && !args[0].equalsIgnoreCase("homes") && !args[0].equalsIgnoreCase("gethome"))
							{
								// The word list here includes replace, which the one-argument list
								// leaves out.
								p.sendMessage(plugin.prefix + "§cUnknown command!");
								p.sendMessage(plugin.prefix + "§7Use §6/ut help §7to get a list with commands");
							}
						}
						if(args.length > 2)
						{
							// Three or more arguments are rejected before any lookup.
							p.sendMessage(plugin.muchargs);
						}
					}
					else
					{
						p.sendMessage(plugin.noperm);
					}
				}
				else
				{
					sender.sendMessage(plugin.prefix + "§cYou have to be a player!");
				}
			}
			// /uth teleports the sender to one of their own homes.
			if(cmd.getName().equalsIgnoreCase("uth"))
			{
				if(sender instanceof Player)
				{
					// The bare command prints its usage to every player, whatever permissions they
					// hold.
					if(args.length == 0)
					{
						p.sendMessage(plugin.prefix + "§cToo few arguments!");
						p.sendMessage(plugin.prefix + "§7Use §6/uth [home]");
					}
					if(args.length == 1)
					{
						if(p.hasPermission("uth.tp.home"))
						{
							// The home must exist under the sender's own lowercased name, so a
							// player cannot reach someone else's homes this way.
							if(plugin.homescfg.getString("Homes." + p.getName().toLowerCase() + "." + args[0].toLowerCase()) != null)
							{
								// teleportToHome receives the home name as typed, even though the
								// existence check used the lowercased key.
								plugin.teleportToHome(p, args[0]);
								p.sendMessage(plugin.prefix + "§aTeleported to home §9" + args[0] + "§a!");
							}
							else
							{
								p.sendMessage(plugin.prefix + "§cThis home doesn't exist!");
							}
						}
						else
						{
							p.sendMessage(plugin.noperm);
						}
					}
					if(args.length > 1)
					{
						p.sendMessage(plugin.muchargs);
					}
				}
			}
			// /utp is gated by the ut.help node, the same base node used by /ut.
			if(cmd.getName().equalsIgnoreCase("utp"))
			{
				if(sender instanceof Player)
				{
					if(p.hasPermission("ut.help"))
					{
						if(args.length == 0)
						{
							p.sendMessage(plugin.prefix + "§cToo few arguments!");
							p.sendMessage(plugin.prefix + "§7Use §6/utp [player 1] ([player 2])");
						}
						if(args.length == 1)
						{
							// utp.tp is required for every one-argument form, so accept and
							// decline also need it on top of utp.accept and utp.decline.
							if(p.hasPermission("utp.tp"))
							{
								// The words accept and decline are handled before any player
								// lookup, so they can never be read as player names.
								if(!args[0].equalsIgnoreCase("accept") && !args[0].equalsIgnoreCase("decline"))
								{
									Player target = Bukkit.getPlayer(args[0]);
									if(target != null)
									{
										if(!target.isDead())
										{
											// When requests are off, the sender is moved to the
											// target at once and both players are told.
											if(!plugin.userequests)
											{
												plugin.teleportToPlayer(p, target);
												p.sendMessage(plugin.prefix + "§aTeleported to player §9" + target.getName() + "§a!");
												target.sendMessage(plugin.prefix + "§aPlayer §9" + p.getName() + " §ateleported himself to your location!");
												plugin.logToFile("Player '" + p.getName() + "' teleported himself to player '" + target.getName() + "'");
											}
											else if(plugin.userequests)
											{
												// Each requester may have only one open request,
												// since both maps are keyed by the requester's UUID.
												// One target can still hold requests from several
												// players.
												if(!plugin.pendingreq.containsKey(p.getUniqueId()))
												{
													plugin.logToFile("Player '" + p.getName() + "' requested to teleport himself to player '" + target.getName() + "'");
													p.sendMessage(plugin.prefix + "§aSent teleport-request to §9" + target.getName() + "§a!");
													p.sendMessage(plugin.prefix + "§aThey have " + plugin.reqtimeout + " seconds to accept your request");
													target.sendMessage(plugin.prefix + "§9" + p.getName() + " §awants to teleport to your location");
													target.sendMessage(plugin.prefix + "§aType '/utp accept' to accept the request");
													target.sendMessage(plugin.prefix + "§cType '/utp decline' to decline the request");
													// The pending entry is stored before the timeout
													// task is scheduled, so the entry is already present
													// by the time the task checks for it.
													plugin.pendingreq.put(p.getUniqueId(), target.getUniqueId());
													// The timeout is in seconds and is converted to
													// ticks, e.g. reqtimeout 30 gives 30 * 20 = 600
													// ticks. If the entry is still present when the task
													// fires, nobody answered, so it is removed with a
													// notice. Accept and decline cancel the task, so it
													// cannot end a later request.
													plugin.reqtasks.put(p.getUniqueId(), Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
														
														@Override
														public void run() {
															if(plugin.pendingreq.containsKey(p.getUniqueId()))
															{
																// The target may have left by now, so its name is
																// taken from the player asked.
																String to = target.getName();
																p.sendMessage(plugin.prefix + "§9" + to + " §cdidn't accept your request in time!");
																plugin.pendingreq.remove(p.getUniqueId());
																plugin.reqtasks.remove(p.getUniqueId());
																return;
															}
														}
													}, plugin.reqtimeout * 20L));
												}
												else
												{
													p.sendMessage(plugin.prefix + "§cYou already have a pending teleport-request!");
												}
											}
										}
										else
										{
											p.sendMessage(plugin.prefix + "§cCan't do this rightnow, player is dead!");
										}
									}
									else
									{
										plugin.notOnline(p, args[0]);
									}
								}
								else if(args[0].equalsIgnoreCase("decline"))
								{
									if(p.hasPermission("utp.decline"))
									{
										// Declining removes the request found by getRequester,
										// notifies both players, and cancels its timeout task.
										Player declined = getRequester(p);
										if(declined != null)
										{
											declined.sendMessage(plugin.prefix + "§9" + p.getName() + " §cdeclined your teleport-request!");
											p.sendMessage(plugin.prefix + "§cYou declined §9" + declined.getName() + "'s §cteleport-request!");
											// The entry and its timeout task go together.
											plugin.pendingreq.remove(declined.getUniqueId());
											// Removing the reqtasks entry returns the stored task
											// id, which is passed straight to cancelTask so the
											// pending timeout never fires.
											Bukkit.getScheduler().cancelTask(plugin.reqtasks.remove(declined.getUniqueId()));
										}
										else
										{
											p.sendMessage(plugin.prefix + "§cThere's no request to decline!");
										}
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
								else if(args[0].equalsIgnoreCase("accept"))
								{
									if(p.hasPermission("utp.accept"))
									{
										Player accepted = getRequester(p);
										if(accepted != null)
										{
											accepted.sendMessage(plugin.prefix + "§9" + p.getName() + " §aaccepted your teleport-request!");
											p.sendMessage(plugin.prefix + "§aYou accepted §9" + accepted.getName() + "'s §ateleport-request!");
											// Accepting moves the requester to the accepting
											// player, not the other way round; the entry and its
											// timeout task are removed afterwards.
											plugin.teleportToPlayer(accepted, p);
											plugin.pendingreq.remove(accepted.getUniqueId());
											Bukkit.getScheduler().cancelTask(plugin.reqtasks.remove(accepted.getUniqueId()));
										}
										else
										{
											p.sendMessage(plugin.prefix + "§cThere's no request to accept!");
										}
									}
									else
									{
										p.sendMessage(plugin.noperm);
									}
								}
							}
							else
							{
								p.sendMessage(plugin.noperm);
							}
						}
						// Two arguments move the first named player to the second and need
						// utp.tp.others. When either player is offline or dead, no message is
						// sent.
						if(args.length == 2)
						{
							if(p.hasPermission("utp.tp.others"))
							{
								Player who = Bukkit.getPlayer(args[0]);
								Player to = Bukkit.getPlayer(args[1]);
								if(who != null && to != null)
								{
									if(!who.isDead() && !to.isDead())
									{
										plugin.teleportToPlayer(who, to);
										p.sendMessage(plugin.prefix + "§aYou teleported §9" + who.getName() + " §ato §9" + to.getName() + "§a!");
										who.sendMessage(plugin.prefix + "§aYou have been teleported to §9" + to.getName() + "§a!");
										to.sendMessage(plugin.prefix + "§9" + who.getName() + " §ahas been teleported to your location!");
									}
								}
							}
							else
							{
								p.sendMessage(plugin.noperm);
							}
						}
						if(args.length > 2)
						{
							// Three or more arguments only get the too-many-arguments message.
							p.sendMessage(plugin.muchargs);
						}
					}
					else
					{
						p.sendMessage(plugin.noperm);
					}
				}
			}
		}
		// The same true value is returned for every path, including senders that are not players.
		return true;
	}
}
