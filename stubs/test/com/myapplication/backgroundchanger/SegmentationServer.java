// Stand-in for the segmentation server behind https://segment.example/grabcut (not to be had): an HTTPS server
// on 127.0.0.1:443 that takes the multipart upload's `file` part, runs OpenCV's grabCut on it with a rectangle
// a little inside the border, and answers a PNG mask of the photo's size, opaque where the foreground is.
package com.myapplication.backgroundchanger;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SegmentationServer {

    HttpsServer server;

    // The key is the certificate that the test JVM trusts (javax.net.ssl.trustStore, made by the build)
    public void start() throws Exception {
        nu.pattern.OpenCV.loadLocally();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/grabcut", exchange -> {
            String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
            byte[] png = mask(filePart(exchange.getRequestBody().readAllBytes(), boundary));
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static byte[] filePart(byte[] body, String boundary) {
        int start = indexOf(body, "\r\n\r\n", indexOf(body, "name=\"file\"", 0)) + 4;
        return Arrays.copyOfRange(body, start, indexOf(body, "\r\n--" + boundary, start));
    }

    private static int indexOf(byte[] data, String text, int from) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        outer:
        for (int i = from; i <= data.length - bytes.length; i++) {
            for (int j = 0; j < bytes.length; j++) {
                if (data[i + j] != bytes[j]) {
                    continue outer;
                }
            }
            return i;
        }
        throw new IllegalArgumentException("no " + text);
    }

    private static byte[] mask(byte[] jpeg) {
        Mat photo = Imgcodecs.imdecode(new MatOfByte(jpeg), Imgcodecs.IMREAD_COLOR);
        int margin = Math.max(1, Math.min(photo.cols(), photo.rows()) / 20);
        Mat mask = new Mat();
        Imgproc.grabCut(photo, mask, new Rect(margin, margin, photo.cols() - 2 * margin, photo.rows() - 2 * margin),
                new Mat(), new Mat(), 5, Imgproc.GC_INIT_WITH_RECT);
        // GC_FGD (1) and GC_PR_FGD (3) are the foreground: bit 0 set
        Core.bitwise_and(mask, new Mat(mask.size(), mask.type(), new Scalar(1)), mask);
        Core.multiply(mask, new Scalar(255), mask);
        Mat bgra = new Mat();
        Core.merge(Collections.nCopies(4, mask), bgra);
        MatOfByte png = new MatOfByte();
        Imgcodecs.imencode(".png", bgra, png);
        return png.toArray();
    }
}
