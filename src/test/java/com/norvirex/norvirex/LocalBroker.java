/*
 * Starts a mosquitto process on a free loopback port with its own config in a temp folder, waits
 * until it accepts connections and hands out a tcp address for Paho. close stops the process.
 * bindMqttService is independent of the broker: it lets a Robolectric application bind Paho's MQTT
 * service.
 */
package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Debian mosquitto broker on 127.0.0.1 and a free port, for the tests and the start command
 * (the app's broker address is the setting "norvirex.mqtt.uri").
 */
public final class LocalBroker implements AutoCloseable {

    private final Process process;
    private final int port;
    private final File dir;

    private LocalBroker(Process process, int port, File dir) {
        this.process = process;
        this.port = port;
        this.dir = dir;
    }

    public static LocalBroker start() throws IOException, InterruptedException {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed before mosquitto
        // starts, so the broker can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File dir = Files.createTempDirectory("mosquitto").toFile();
        File conf = new File(dir, "mosquitto.conf");
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n")
                .getBytes(StandardCharsets.UTF_8));
        // Uses the packaged path when it is executable, and otherwise leaves the lookup to PATH.
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        // Errors are merged into the output and written to the log file that the failure message
        // reads.
        Process p = new ProcessBuilder(exe, "-c", conf.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(dir, "mosquitto.log"))
                .start();
        // Polls up to 100 times. Each try connects with a 200 ms timeout and sleeps 50 ms after a
        // failure, so the wait is bounded at about 25 s.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return new LocalBroker(p, port, dir);
            } catch (IOException notYet) {
                // If the process has already died, start fails at once with its log rather than
                // waiting out the loop.
                if (!p.isAlive())
                    throw new IOException("mosquitto exited: " + new String(Files.readAllBytes(new File(dir, "mosquitto.log").toPath())));
                Thread.sleep(50);
            }
        }
        // The broker never answered, so it is stopped before the port is reported.
        p.destroy();
        throw new IOException("mosquitto did not start on port " + port);
    }

    /**
     * Makes Paho's MqttService (declared in the manifest) answer bindService the way Android
     * does: Robolectric binds a service only to a binder it was given.
     */
    public static void bindMqttService(Application app) {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        // The binder from the created service is registered for that component, so bindService on
        // the application returns it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /** The broker's address for Paho. */
    public String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
