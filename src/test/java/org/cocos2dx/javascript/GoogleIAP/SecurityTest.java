/*
 * Robolectric tests of Security.verifyPurchase against a local HTTP server on a free port. Its
 * /verify handler records each posted body and answers with the current reply. start() points
 * IAPWrapper.setBillingInfo at that server and makes a fresh RSA key pair, whose public key is
 * passed Base64-encoded. stop() shuts the server and resets the billing info. verify blocks the
 * test thread until the listener reports, idling the main looper between sleeps so a result posted
 * there is delivered.
 */
package org.cocos2dx.javascript.GoogleIAP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The purchase check: the verification server is asked, the signature under the key decides. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String DATA = "{\"productId\":\"package_50\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok-1\"}";
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile so the handler thread sees the reply the test set before calling verify.
     */
    private volatile String reply;
    private HttpServer server;
    private KeyPair keys;
    private String key;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client's read of the reply completes.
            exchange.close();
        });
        server.start();
        IAPWrapper.setBillingInfo("globalbattle", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        key = java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @After
    public void stop() {
        server.stop(0);
        IAPWrapper.setBillingInfo("", "");
    }

    private String sign(String data) throws Exception {
        // SHA1withRSA over the platform-default bytes of the text; a one-character change in the
        // text makes this signature fail to verify.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        return java.util.Base64.getEncoder().encodeToString(signer.sign());
    }

    /** "verified", or the reason it failed; null when no answer came in 5 s. */
    private static String verify(String key, String data, String signature) throws Exception {
        // A one-element array, so the anonymous listener's callbacks can write the outcome.
        final String[] outcome = {null};
        Security.verifyPurchase(key, data, signature, new Security.VerificationListener(null) {
            @Override
            public void onSignatureVerificationSuccess(Purchase purchase) {
                outcome[0] = "verified";
            }

            @Override
            public void onSignatureVerificationFailed(Purchase purchase, String reason) {
                outcome[0] = reason;
            }
        });
        // Up to 250 rounds of 20 ms (5 s), each running the main looper so a callback posted to it
        // gets delivered.
        for (int i = 0; i < 250 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void onlyDataSignedWithTheKeyIsVerified() throws Exception {
        reply = "{\"status\":0}";
        assertEquals("verified", verify(key, DATA, sign(DATA)));
        // Text signed with a different orderId fails locally. An empty signature, or an empty key,
        // is reported as missing data.
        assertEquals("Local Signature verification failed.", verify(key, DATA, sign(DATA.replace("GPA.1", "GPA.2"))));
        assertEquals("Purchase verification failed: missing data.", verify(key, DATA, ""));
        assertEquals("Purchase verification failed: missing data.", verify("", DATA, sign(DATA)));
    }

    @Test
    public void theServerIsAskedButTheSignatureDecides() throws Exception {
        String signature = sign(DATA);
        reply = "{\"error\":\"unknown receipt\"}";
        // The server's error reply does not change the result. The one body posted is appid,
        // receipt and signature, each URL-encoded.
        assertEquals("verified", verify(key, DATA, signature));
        assertEquals(Collections.singletonList("appid=globalbattle&receipt=" + URLEncoder.encode(DATA, "UTF-8")
                + "&signature=" + URLEncoder.encode(signature, "UTF-8")), posted);
        reply = "{\"status\":0}";
        // A server status of 0 does not rescue a signature made over different text.
        assertEquals("Local Signature verification failed.", verify(key, DATA.replace("GPA.1", "GPA.2"), signature));
        server.stop(0);
        // With the server stopped, verification still succeeds. posted stays at 2: the first two
        // calls posted, this one could not.
        assertEquals("verified", verify(key, DATA, signature));
        assertEquals(2, posted.size());
    }
}
