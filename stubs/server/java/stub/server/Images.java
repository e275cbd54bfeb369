// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The PNG images the server draws (captcha codes, plain placeholders).
 * Digits are drawn as seven-segment strokes, so no font is needed.
 */
public final class Images {

	/** Segments a..g (top, top right, bottom right, bottom, bottom left, top left, middle) per digit. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc",
			"abcdefg", "abcdfg" };

	private Images() {
	}

	/** A 100x40 image showing the digits of {@code code}. */
	public static byte[] captcha(String code) throws IOException {
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF2F2F2));
		g.fillRect(0, 0, 100, 40);
		Random random = new Random();
		g.setStroke(new BasicStroke(1f));
		g.setColor(new Color(0xB0B0B0));
		for (int i = 0; i < 4; i++) {
			g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
		}
		g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(new Color(0x1A3C8C));
		for (int i = 0; i < code.length(); i++) {
			digit(g, code.charAt(i) - '0', 10 + i * 22, 8, 14, 24);
		}
		g.dispose();
		return png(img);
	}

	private static void digit(Graphics2D g, int d, int x, int y, int w, int h) {
		int m = y + h / 2;
		for (char s : SEGMENTS[d].toCharArray()) {
			switch (s) {
			case 'a': g.drawLine(x, y, x + w, y); break;
			case 'b': g.drawLine(x + w, y, x + w, m); break;
			case 'c': g.drawLine(x + w, m, x + w, y + h); break;
			case 'd': g.drawLine(x, y + h, x + w, y + h); break;
			case 'e': g.drawLine(x, m, x, y + h); break;
			case 'f': g.drawLine(x, y, x, m); break;
			default: g.drawLine(x, m, x + w, m); break;
			}
		}
	}

	/** One solid shape filling the image. */
	public static byte[] plain(State.Image spec) throws IOException {
		BufferedImage img = new BufferedImage(spec.width, spec.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(spec.color, 16)));
		if ("circle".equals(spec.shape)) {
			g.fillOval(0, 0, spec.width, spec.height);
		} else {
			g.fillRect(0, 0, spec.width, spec.height);
		}
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
