/*
 * Holds a JSON string in gzip-compressed form together with an integer version tag. A constructor
 * encodes the text as UTF-8 and compresses it into the byte array, and getJson later decompresses
 * whatever bytes are stored at that moment. Because setGzip can replace the bytes in between,
 * getJson may return text that the constructor never saw.
 */
package ar.com.norravex.serializacion;

import ar.com.norravex.utils.NorravexUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class JsonGzipContainer {

    private byte[] gzip = null;

    private Integer version = 0;

    /**
     * When NorravexUtils.isNotBlank rejects json, gzip stays null and getJson returns null. Checked
     * compression errors are rethrown wrapped in a RuntimeException.
     */
    public JsonGzipContainer(String json) {
        if (NorravexUtils.isNotBlank(json)) {
            try {
                gzip = toGzip(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unlike the single-argument constructor, compression failures propagate as checked
     * exceptions. ver is stored only when json passes the blank check; otherwise version stays 0.
     */
    public JsonGzipContainer(String json, int ver) throws Exception {
        if (NorravexUtils.isNotBlank(json)) {
            gzip = toGzip(json);
            version = ver;
        }
    }

    public byte[] getGzip() {
        return gzip;
    }

    public void setGzip(byte[] gzip) {
        this.gzip = gzip;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getJson() throws Exception {
        return fromGzip(gzip);
    }

    /**
     * close must run before toByteArray: it finishes the deflater and writes the gzip trailer, so
     * reading the buffer earlier would yield an incomplete stream.
     */
    private static byte[] toGzip(String json) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(out);
        gzipOut.write(json.getBytes("UTF-8"));
        gzipOut.close();
        return out.toByteArray();
    }

    private String fromGzip(byte[] data) throws Exception {
        if (data != null) {
            // Bytes that do not start with a gzip header make this constructor throw an
            // IOException.
            GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data));
            InputStreamReader reader = new InputStreamReader(gzipIn, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String output = "";
            while (true) {
                // readLine drops line terminators, so lines are joined with nothing between them
                // and newlines in the original text are not restored.
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                output += line;
            }
            return output;
        } else {
            return null;
        }
    }
}
