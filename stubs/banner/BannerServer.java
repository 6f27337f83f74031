package banner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * Stand-in for the banner service (an ad service): a small HTTP server on 127.0.0.1, JDK only.
 * GET /banner/index.php (any query) gives the list {"gm":[{"mu":url,"iu":image url}]} of two
 * banners; /banner/1.png and /banner/2.png are their images, plain 256x128 PNGs of one colour
 * each (power-of-two sizes: both starts run GL 1.x, where libGDX 0.9.9 takes no others). Run
 * with the port as its argument (0 = any free port):
 * java stubs/banner/BannerServer.java 8099
 */
public class BannerServer {

	static final Color[] COLOURS = { new Color(0x2e7d32), new Color(0x1565c0) };

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner/";
		StringBuilder list = new StringBuilder("{\"gm\":[");
		for (int i = 1; i <= COLOURS.length; i++) {
			list.append(i > 1 ? "," : "").append("{\"mu\":\"market://details?id=net.example.game").append(i)
					.append("\",\"iu\":\"").append(base).append(i).append(".png\"}");
			BufferedImage image = new BufferedImage(256, 128, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 256; x++) for (int y = 0; y < 128; y++) image.setRGB(x, y, COLOURS[i - 1].getRGB());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			byte[] data = png.toByteArray();
			server.createContext("/banner/" + i + ".png", ex -> reply(ex, "image/png", data));
		}
		byte[] json = list.append("]}").toString().getBytes("UTF-8");
		server.createContext("/banner/index.php", ex -> reply(ex, "application/json", json));
		server.start();
		return server;
	}

	static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Banner list at http://127.0.0.1:" + server.getAddress().getPort() + "/banner/index.php?id=5");
	}
}
