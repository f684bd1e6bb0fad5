// Stand-in server's start: java -jar <this jar> <folder> [plugin jar ...]. It starts the server,
// ticks it 20 times a second and reads console lines from standard input ("wait <seconds>" pauses
// the reading; "stop" or the end of the input disables the plugins and exits).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File(args[0]));
        File[] jars = Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new);
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        serverThread.submit(() -> {
            server.start(jars);
            return null;
        }).get();
        serverThread.scheduleAtFixedRate(server.getScheduler()::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            try {
                if (command.trim().startsWith("wait ")) {
                    Thread.sleep(Math.round(Double.parseDouble(command.trim().substring(5).trim()) * 1000));
                } else {
                    serverThread.submit(() -> server.console(command)).get();
                }
            } catch (ExecutionException | RuntimeException e) {
                System.out.println("Cannot run \"" + command + "\": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        serverThread.submit(server::stop).get();
        System.exit(0);
    }
}
