/*
 * Describes one list row. An int type code from this class decides how the row is laid out, and
 * the other fields carry its payload: an item, a tournament, a date number, header texts, a title
 * or a link. Rows are made through Builder, which collects the values and hands them to the
 * constructor all at once. After that, only the item and the type can change. A row can be
 * serialized only when its item is serializable too.
 */
package ar.com.norravex.activities.core.adapter;

import java.io.Serializable;

public class ViewType<T> implements Serializable {

    /**
     * Type codes returned by the adapters' getItemViewType. They must stay distinct, because
     * RecyclerView keeps a separate pool of holders for each value.
     */
    public static final int DATA = 0;
    public static final int DATA_HEADER = 1;
    public static final int FOOTER = 2;
    public static final int HEADER = 3;
    public static final int HEADER_MARGIN = 4;

    public static final int TITULO_SEPARADOR_TARJETAS = 5;
    public static final int BOTTOMNAV_MARGIN = 6;
    public static final int LINK_SEPARADOR_TARJETAS = 7;
    public static final int PROGRESS_LOAD = 8;
    public static final int PROGRESS_LOAD_HIDE = 9;
    public static final int INFO = 10;
    public static final int VIDEO = 11;

    private Integer id;
    private int type;
    private T item;
    private String torneo;
    private int fecha;
    private String headerIzquierda;
    private String headerDerecha;
    private String titulo;
    private String link;

    /**
     * Only the type is required. Fields left unset stay null, or 0 for fecha.
     */
    public static class Builder<T2> {
        Integer id;
        int type;
        T2 objeto;
        String torneo;
        int fecha;
        String headerIzquierda;
        String headerDerecha;
        String titulo;
        String link;

        public Builder(int type) {
            this.type = type;
        }

        /**
         * The setters return the raw Builder type, so a chained call ending in build() gives a raw
         * ViewType. The caller's declared ViewType<X> target then fixes the element type through
         * an unchecked conversion.
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder objeto(T2 objeto) {
            this.objeto = objeto;
            return this;
        }

        public Builder fecha(int fecha) {
            this.fecha = fecha;
            return this;
        }

        public Builder torneo(String torneo) {
            this.torneo = torneo;
            return this;
        }

        public Builder headIzq(String headerIzquierda) {
            this.headerIzquierda = headerIzquierda;
            return this;
        }

        public Builder headDer(String headerDerecha) {
            this.headerDerecha = headerDerecha;
            return this;
        }

        public Builder titulo(String titulo) {
            this.titulo = titulo;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public ViewType<T2> build() {
            return new ViewType<>(this);
        }
    }

    public Integer getId() {
        return this.id;
    }

    public int getType() {
        return type;
    }

    public T getItem() {
        return item;
    }

    public String getTorneo() {
        return torneo;
    }

    public String getHeaderIzquierda() {
        return headerIzquierda;
    }

    public String getHeaderDerecha() {
        return headerDerecha;
    }

    public int getFecha() {
        return fecha;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies each builder field into the row. The item itself is shared by reference with the
     * builder, not copied.
     */
    public ViewType(Builder<T> builder) {
        super();
        this.id = builder.id;
        this.type = builder.type;
        this.item = builder.objeto;
        this.fecha = builder.fecha;
        this.torneo = builder.torneo;
        this.headerIzquierda = builder.headerIzquierda;
        this.headerDerecha = builder.headerDerecha;
        this.titulo = builder.titulo;
        this.link = builder.link;
    }

    @Override
    public String toString() {
        // Debug text; the item is printed with its own toString, and the id, header texts and link
        // are left out.
        return "Tipo: " + this.type + " Torneo: " + this.torneo + " Fecha: " + this.fecha + " Titulo: " + this.titulo + " Item:  " + this.item;
    }
}
