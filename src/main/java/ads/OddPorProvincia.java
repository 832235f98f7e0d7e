/*
 * Pairs a URL with the postal code validator that selects it. Gson maps the fields to the short
 * keys pv and ou, and other code creates instances through newInstance.
 */
package ads;

import com.google.gson.annotations.SerializedName;

public class OddPorProvincia {

    @SerializedName("pv")
    PostalCodeValidator postalCodeValidator;

    @SerializedName("ou")
    String oddUrl;

    private OddPorProvincia() {
    }

    public static OddPorProvincia newInstance(String url, PostalCodeValidator validator) {
        OddPorProvincia oddPorProvincia = new OddPorProvincia();
        oddPorProvincia.postalCodeValidator = validator;
        oddPorProvincia.oddUrl = url;
        return oddPorProvincia;
    }
}
