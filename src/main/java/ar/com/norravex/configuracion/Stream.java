/*
 * Describes a stream by title, subtitle, url, image, a flag, a type and a language, which Gson
 * maps to short keys. Because the constructor is private, code creates instances through
 * newInstance or by reflection. tipo and the attached Partido are set afterwards through setters.
 * The class is Serializable.
 */
package ar.com.norravex.configuracion;

import ar.com.norravex.servicios.dto.Partido;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stream implements Serializable {

    public static final String HLS = "HLS";
    public static final String MP3 = "MP3";

    @SerializedName("st")
    String title;
    @SerializedName("ss")
    String subTittle;
    @SerializedName("su")
    String url;
    @SerializedName("si")
    String imageUrl;
    @SerializedName("ex")
    boolean isExtreno;
    @SerializedName("ty")
    String tipo;
    @SerializedName("ln")
    String lang;
    Partido partido;

    private Stream() {
    }

    /**
     * Leaves tipo and partido null; they can be filled later through setTipo and setPartido.
     */
    public static Stream newInstance(String title, String subTittle, String url, String imageUrl, boolean isExtreno, String lang) {
        Stream stream = new Stream();
        stream.title = title;
        stream.subTittle = subTittle;
        stream.url = url;
        stream.imageUrl = imageUrl;
        stream.isExtreno = isExtreno;
        stream.lang = lang;
        return stream;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTittle() {
        return subTittle;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Partido getPartido() {
        return partido;
    }

    public void setPartido(Partido partido) {
        this.partido = partido;
    }

    public boolean isExtreno() {
        return isExtreno;
    }

    public String getLang() {
        return lang;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
