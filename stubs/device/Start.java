// The start (not the app): plays the device's part. Starts the stand-in server, then runs the app under
// Robolectric from the manifest's launcher activity; a person acts on it through standard input.
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import server.StubServer;

public class Start {
    public static void main(String[] args) {
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.bindRealServices", "true"); // binding hands the app the service's own binder
        // Text and views take a phone's size where the machine has Robolectric's native graphics (not Linux on Arm).
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        if (Start.class.getClassLoader().getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null)
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        System.out.println("Stand-in server at " + server.baseUrl() + " (log in with 13800000000 / 123456; SMS codes appear here)");
        System.out.println("Actions, one a line: type <id> <text> | tap <id or text> | longtap <id or text> | enter <id> | scroll <id>"
            + " | swipe <id> <left|right|up|down> | drag <id or text> <id or text>"
            + " | pick <file> | back | home | launch | wait <ms> | show");
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
