// Stand-in for the game's pay server (pay-server.example:20100/360_pay_server), run on this machine and
// reached through the JVM's http.proxyHost/http.proxyPort: pay_callback marks an order paid, and
// pay_check_result answers with the reason phrase "success" for a paid order, else "unpaid".
package payserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PayServer extends Thread {

    private final ServerSocket serverSocket;
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

    public PayServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    /** Starts the server and points this JVM's HTTP proxy at it. */
    public static PayServer startAsProxy() throws IOException {
        PayServer server = new PayServer();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.serverSocket.getLocalPort()));
        return server;
    }

    @Override
    public void run() {
        while (true) {
            try (Socket socket = serverSocket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String[] request = in.readLine().split(" ");
                while (!in.readLine().isEmpty()) {
                    // skip the headers
                }
                socket.getOutputStream().write(answer(URI.create(request[1])).getBytes("UTF-8"));
            } catch (Exception e) {
                // a broken request is dropped
            }
        }
    }

    private String answer(URI uri) {
        String order = uri.getQuery();
        String reason;
        if (uri.getPath().equals("/360_pay_server/pay_callback")) {
            paidOrders.add(order);
            reason = "200 ok";
        } else if (uri.getPath().equals("/360_pay_server/pay_check_result")) {
            reason = paidOrders.contains(order) ? "200 success" : "200 unpaid";
        } else {
            reason = "404 not found";
        }
        return "HTTP/1.1 " + reason + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
    }
}
