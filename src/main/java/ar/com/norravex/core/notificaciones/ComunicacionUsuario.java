/*
 * Holds a message for the user, with optional positive and negative buttons, each with its own
 * action, plus a hide flag. A ComunicacionUsuario is created only through Builder, which collects
 * the values with chained calls and copies them once in build. After that the class exposes only
 * getters and the two execute methods. The builder starts with hide set to true, and only notHide
 * changes it.
 */
package ar.com.norravex.core.notificaciones;

import android.text.SpannableStringBuilder;

public class ComunicacionUsuario {

    private SpannableStringBuilder texto;
    private boolean hide;
    private String positiveButtonText;
    private String negativeButtonText;
    private ButtonActionCallback positiveAction;
    private ButtonActionCallback negativeAction;

    private ComunicacionUsuario(Builder builder) {
        texto = builder.texto;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        positiveAction = builder.positiveAction;
        negativeAction = builder.negativeAction;
        hide = builder.hide;
    }

    public SpannableStringBuilder getTexto() {
        return texto;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public boolean hide() {
        return hide;
    }

    /**
     * Does nothing when no positive action was set, so callers need not check for null.
     */
    public void executePositiveAction() {
        if (positiveAction != null) {
            positiveAction.action();
        }
    }

    public void executeNegativeAction() {
        if (negativeAction != null) {
            negativeAction.action();
        }
    }

    public static class Builder {

        private SpannableStringBuilder texto;
        /**
         * Defaults to true, so messages hide unless notHide is called.
         */
        private boolean hide = true;
        private String positiveButtonText;
        private String negativeButtonText;
        private ButtonActionCallback positiveAction;
        private ButtonActionCallback negativeAction;

        public Builder() {
        }

        public Builder texto(String texto) {
            // Wraps the plain string in a new SpannableStringBuilder so getTexto always returns
            // the same type.
            this.texto = new SpannableStringBuilder().append(texto);
            return this;
        }


        public Builder texto(SpannableStringBuilder texto) {
            // Keeps the caller's builder instance itself, so later edits to it show up in the
            // built message.
            this.texto = texto;
            return this;
        }

        public Builder positiveText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder negativeText(String text) {
            this.negativeButtonText = text;
            return this;
        }

        public Builder positiveAction(ButtonActionCallback action) {
            this.positiveAction = action;
            return this;
        }

        public Builder negativeAction(ButtonActionCallback action) {
            this.negativeAction = action;
            return this;
        }

        public Builder notHide() {
            this.hide = false;
            return this;
        }

        public ComunicacionUsuario build() {
            return new ComunicacionUsuario(this);
        }
    }


}
