/*
 * Looks up a URL by country code and postal code. Each country maps to an ordered list of
 * OddPorProvincia entries, and the first entry whose validator accepts the code wins. Instances
 * come from the Builder, which passes its map by reference instead of copying it.
 */
package ads;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OddPorProvinciasFinder {

    @SerializedName("oXp")
    Map<String, List<OddPorProvincia>> oddPorProvinciaXPais = new HashMap<>();

    OddPorProvinciasFinder(Builder builder) {
        this.oddPorProvinciaXPais = builder.oddPorProvinciaXPais;
    }

    /**
     * The lookup key is uppercased, but add stores keys as given, so only uppercase keys are ever
     * found. Returns null for an unknown country or when no entry matches.
     */
    public String getUrl(String countryCode, int provinciaPostalCode) {
        List<OddPorProvincia> oddsPorProvinciasXPais = oddPorProvinciaXPais.get(countryCode.toUpperCase());
        if (oddsPorProvinciasXPais != null) {
            for (OddPorProvincia oddPorProvincia : oddsPorProvinciasXPais) {
                if (oddPorProvincia.postalCodeValidator != null && oddPorProvincia.postalCodeValidator.validate(provinciaPostalCode)) {
                    return oddPorProvincia.oddUrl;
                }
            }
        }

        return null;

    }


    public static class Builder {
        Map<String, List<OddPorProvincia>> oddPorProvinciaXPais = new HashMap<>();

        public OddPorProvinciasFinder build() {
            return new OddPorProvinciasFinder(this);
        }

        public Builder add(String countryCode, List<OddPorProvincia> oddPorProvinciaXP) {
            oddPorProvinciaXPais.put(countryCode, oddPorProvinciaXP);
            return this;
        }
    }

}
