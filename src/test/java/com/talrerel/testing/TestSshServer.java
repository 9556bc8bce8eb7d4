/*
 * The constructor configures and starts the server, so port() is valid right after construction
 * and close() stops it. authorizedKeys is a concurrent set that the authenticator reads on server
 * threads, so a test may add keys while the server runs. The echo server and freePort give
 * forwarded channels a reachable loopback target and an unreachable one.
 */
package com.talrerel.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.ForwardingFilter;
import org.apache.sshd.server.forward.TcpForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * An SSH server on 127.0.0.1 for the tests: user "tester" logs in with password "secret" or with
 * an authorized key, and direct-tcpip channels may reach loopback addresses only. Also a TCP echo
 * server on 127.0.0.1.
 */
public final class TestSshServer implements AutoCloseable {
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";

    /** Authorized public keys, as the base64 part of an OpenSSH public key line. */
    public final Set<String> authorizedKeys = ConcurrentHashMap.newKeySet();
    private final SshServer server;

    public TestSshServer() throws IOException {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the OS pick a free port; port() reports the port actually bound, which is
        // known only after start().
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        // PublicKeyEntry.toString gives "type base64 [comment]", and element 1 is the base64 blob.
        // It must match an entry exactly, so entries hold that part alone, without the type or
        // comment.
        server.setPublickeyAuthenticator((user, key, session) ->
                USER.equals(user) && authorizedKeys.contains(PublicKeyEntry.toString(key).split(" ")[1]));
        // The two nulls fill the agent and X11 filter slots; only the TCP filter is supplied.
        server.setForwardingFilter(ForwardingFilter.asForwardingFilter(null, null, new TcpForwardingFilter() {
            @Override
            public boolean canListen(SshdSocketAddress address, Session session) {
                // Refuses every remote (tcpip-forward) listen request.
                return false;
            }

            @Override
            public boolean canConnect(Type type, SshdSocketAddress address, Session session) {
                try {
                    // The name is resolved here, so "localhost" passes and an unresolvable name
                    // ends in the catch and is refused. Type.Direct rejects any channel that is
                    // not a direct-tcpip one.
                    return type == Type.Direct && InetAddress.getByName(address.getHostName()).isLoopbackAddress();
                } catch (IOException e) {
                    return false;
                }
            }
        }));
        server.start();
    }

    public int port() {
        return server.getPort();
    }

    @Override
    public void close() throws IOException {
        // true asks for an immediate stop rather than waiting for open sessions to finish.
        server.stop(true);
    }

    /** Starts a TCP server on 127.0.0.1 that sends back whatever it receives; returns its socket. */
    public static ServerSocket startEchoServer() throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            // Closing the returned socket makes accept throw, and the return in the catch ends
            // this loop.
            while (!listener.isClosed()) {
                try {
                    Socket client = listener.accept();
                    // One thread per connection, so a slow client doesn't hold up accepting
                    // others. The echo ends when the client closes its side (read gives -1), and
                    // the try-with-resources then closes the socket.
                    Thread echo = new Thread(() -> {
                        try (Socket socket = client) {
                            InputStream in = socket.getInputStream();
                            OutputStream out = socket.getOutputStream();
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        } catch (IOException ignored) {
                        }
                    });
                    echo.setDaemon(true);
                    echo.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // Daemon threads do not keep the test JVM alive once the tests end.
        acceptor.setDaemon(true);
        acceptor.start();
        return listener;
    }

    /** A TCP port on 127.0.0.1 that nothing listens on. */
    public static int freePort() throws IOException {
        // The probe is closed before the method returns, so nothing listens on the port it
        // reports.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        }
    }
}
