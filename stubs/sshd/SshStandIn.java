/*
 * Stand-in for the SSH login of the devices that the collectors run commands on (a 3PAR array's
 * CLI, an IBM HMC or IVM, an Avamar utility node). It is no copy of a device: an SSH server
 * (Apache MINA sshd) per data file <ssh.dir>/<host>_<port>.txt, listening on <host>:<port>. The
 * file holds the device's recorded answers:
 *   login <user> <password>    a login it takes (none: every password login is taken)
 *   # ...                      a comment (before the first command)
 *   $ <command line>           a command, then the lines of its output, as they are
 *   $? <n>                     the exit status of the command above (default 0)
 * An executed command is looked up by its whole line (trimmed) and answered with its output on
 * the standard output and its exit status; a command the file does not hold gets
 * "sh: <name>: not found" on the standard error and exit status 127, as a shell gives. The file is
 * read again for each command. Its host key is kept in <java.io.tmpdir>/ssh-standin.key, made on
 * the first connection. Settings (system properties): ssh.dir (default home/ssh). A port under 1024 (22)
 * needs root.
 */
package sshd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class SshStandIn {

	private final File file;

	public SshStandIn(File file) {
		this.file = file;
	}

	public static void main(String[] args) throws Exception {
		((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("org.apache.sshd")).setLevel(ch.qos.logback.classic.Level.INFO);
		File dir = new File(System.getProperty("ssh.dir", "home/ssh"));
		File[] files = dir.listFiles((d, name) -> name.matches(".+_\\d+\\.txt"));
		if (files == null || files.length == 0)
			throw new IllegalArgumentException("No <host>_<port>.txt in " + dir);
		for (File file : files) {
			String name = file.getName().substring(0, file.getName().length() - 4);
			int cut = name.lastIndexOf('_');
			new SshStandIn(file).start(name.substring(0, cut), Integer.parseInt(name.substring(cut + 1)));
		}
		Thread.currentThread().join();
	}

	public SshServer start(String host, int port) throws IOException {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost(host);
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get(System.getProperty("java.io.tmpdir"), "ssh-standin.key")));
		server.setPasswordAuthenticator((user, password, session) -> accepts(user, password));
		server.setCommandFactory((channel, command) -> new RecordedCommand(command));
		server.start();
		System.out.println("SSH stand-in on " + host + ":" + port + " answers from " + file);
		return server;
	}

	private List<String> lines() throws IOException {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	private boolean accepts(String user, String password) {
		try {
			boolean any = true;
			for (String line : lines()) {
				if (line.startsWith("$ "))
					break;
				String[] login = line.trim().split("\\s+", 3);
				if (login[0].equals("login") && login.length == 3) {
					any = false;
					if (login[1].equals(user) && login[2].equals(password))
						return true;
				}
			}
			System.out.println("Login " + user + (any ? " taken" : " refused") + " by " + file.getName());
			return any;
		} catch (IOException x) {
			x.printStackTrace();
			return false;
		}
	}

	/** The recorded output of the command and its exit status, or null when the file lacks it. */
	private Object[] answer(String command) throws IOException {
		StringBuilder output = null;
		for (String line : lines()) {
			if (output != null && line.startsWith("$? "))
				return new Object[] { output.toString(), Integer.valueOf(line.substring(3).trim()) };
			if (line.startsWith("$ ")) {
				if (output != null)
					break;
				if (line.substring(2).trim().equals(command))
					output = new StringBuilder();
			} else if (output != null)
				output.append(line).append('\n');
		}
		return output == null ? null : new Object[] { output.toString(), Integer.valueOf(0) };
	}

	private class RecordedCommand implements Command {
		private final String command;
		private OutputStream out;
		private OutputStream err;
		private ExitCallback exit;

		RecordedCommand(String command) {
			this.command = command.trim();
		}

		public void setInputStream(InputStream in) {
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		public void setErrorStream(OutputStream err) {
			this.err = err;
		}

		public void setExitCallback(ExitCallback exit) {
			this.exit = exit;
		}

		public void start(ChannelSession channel, Environment env) throws IOException {
			Object[] answer = answer(command);
			int status;
			if (answer == null) {
				err.write(("sh: " + command.split("\\s+")[0] + ": not found\n").getBytes(StandardCharsets.UTF_8));
				err.flush();
				status = 127;
			} else {
				out.write(((String) answer[0]).getBytes(StandardCharsets.UTF_8));
				out.flush();
				status = (Integer) answer[1];
			}
			System.out.println(file.getName() + ": " + command + " -> " + status);
			exit.onExit(status);
		}

		public void destroy(ChannelSession channel) {
		}
	}
}
