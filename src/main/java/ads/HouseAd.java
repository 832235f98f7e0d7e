/*
 * Holds a house ad's call-to-action URL and code, plus optional checks set through the nested
 * Builder. The builder path fills all four fields. The two-argument constructor sets only the URL
 * and code and leaves both checks null, so callers of getValidador must handle null.
 */
package ads;

public class HouseAd {

    private String code;
    private String ctaURL;
    private HouseAdAssert validador;
    private PostalCodeValidator validator;

    public HouseAd(String ctaURL, String code) {
        this.ctaURL = ctaURL;
        this.code = code;
    }

    /**
     * Takes the builder's values at build time, so calling the builder's setters afterwards does
     * not alter an ad that is already built.
     */
    public HouseAd(Builder builder) {
        this.ctaURL = builder.ctaURL;
        this.code = builder.code;
        this.validador = builder.validador;
        this.validator = builder.validator;
    }


    public String getCtaURL() {
        return ctaURL;
    }

    public String getCode() {
        return code;
    }

    public HouseAdAssert getValidador() {
        return validador;
    }




    public static class Builder {
        private String ctaURL;
        private String code;
        private HouseAdAssert validador;
        private PostalCodeValidator validator;

        public Builder ctaURL(String ctaURL) {
            this.ctaURL = ctaURL;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder addValidator(PostalCodeValidator validator) {
            this.validator = validator;
            return this;
        }


        public Builder addValidador(HouseAdAssert validador) {
            this.validador = validador;
            return this;
        }

        public HouseAd build() {
            return new HouseAd(this);
        }
    }


}
