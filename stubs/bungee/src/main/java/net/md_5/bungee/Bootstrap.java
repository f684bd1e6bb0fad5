// Stand-in proxy's start: java -jar <this jar> <folder> [plugin jar ...]. It starts the proxy, runs
// its clock in real time and reads console lines from standard input ("wait <seconds>" pauses the
// reading; "stop" or the end of the input disables the plugins and exits).
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void main(String[] args) throws Exception {
        BungeeCord proxy = new BungeeCord(new File(args[0]));
        File[] jars = Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new);
        ScheduledExecutorService proxyThread = Executors.newSingleThreadScheduledExecutor();
        proxyThread.submit(() -> {
            proxy.start(jars);
            return null;
        }).get();
        proxyThread.scheduleAtFixedRate(() -> proxy.getScheduler().advance(50), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            try {
                if (command.trim().startsWith("wait ")) {
                    Thread.sleep(Math.round(Double.parseDouble(command.trim().substring(5).trim()) * 1000));
                } else {
                    proxyThread.submit(() -> proxy.console(command)).get();
                }
            } catch (ExecutionException | RuntimeException e) {
                System.out.println("Cannot run \"" + command + "\": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        proxyThread.submit(() -> proxy.stop()).get();
        System.exit(0);
    }
}
