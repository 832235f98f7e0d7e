// Backend replacement: builds the placeholder image that it serves for crests, flags and house-ad
// creatives (static/...) that the data folder does not hold. A plain PNG in one solid colour.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes a square RGB PNG filled with one colour, with no image library (java.awt is not needed).
 */
final class PlaceholderPng {

	static final int SIZE = 64;

	private PlaceholderPng() {
	}

	/** One colour per name, so different crests are told apart: a mid-tone taken from its hash. */
	static byte[] forName(String name) {
		int h = name.hashCode();
		int r = 64 + ((h >>> 16) & 0x7f);
		int g = 64 + ((h >>> 8) & 0x7f);
		int b = 64 + (h & 0x7f);
		return solid(SIZE, SIZE, r, g, b);
	}

	static byte[] solid(int width, int height, int r, int g, int b) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + width * 3];
				for (int x = 0; x < width; x++) {
					row[1 + x * 3] = (byte) r;
					row[2 + x * 3] = (byte) g;
					row[3 + x * 3] = (byte) b;
				}
				for (int y = 0; y < height; y++) {
					z.write(row);
				}
			}

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, width);
			writeInt(ihdr, height);
			ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
