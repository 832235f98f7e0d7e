/*
 * Decides whether a house ad passes for a given postal code and name by combining admin-name
 * matching, postal code ranges and a percentage ratio, all set through the nested Builder. When
 * names or ranges are configured, a name or range match is required, and the ratio then adds a
 * random draw on top of that.
 */
package ads;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HouseAdAssert {

    private Integer ratio;
    private List<PostalCodeRange> postalCodeRanges;
    private List<String> names;

    public HouseAdAssert(Builder builder){
        this.ratio = builder.ratio;
        this.names = builder.names;
        this.postalCodeRanges = builder.postarCodeRanges;
    }


    public boolean validate(Integer postalCode, String name) {
        if (ratio == null && names == null && postalCodeRanges == null) {
            return true;
        }
        boolean valid = false;
        // Names are compared after NFD decomposition, removal of combining accents and whitespace,
        // and lowercasing, and the test is a substring one: São Paulo becomes saopaulo, which
        // contains paulo. A null or empty name skips this step, so only the ranges can match.
        if (names != null && name != null && name.length() > 0) {
            name = java.text.Normalizer.normalize(name, Normalizer.Form.NFD)
                    .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "")
                    .replaceAll("\\s", "")
                    .toLowerCase();
            if (names != null) {
                for (String adminName : names) {
                    String validName = java.text.Normalizer.normalize(adminName, Normalizer.Form.NFD)
                            .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "")
                            .replaceAll("\\s", "")
                            .toLowerCase();
                    if (name.contains(validName)) {
                        valid = true;
                    }
                }
            }
        }
        if (!valid && postalCodeRanges != null && postalCode != null && postalCode > 0) {
            for (PostalCodeRange range : postalCodeRanges) {
                if (postalCode >= range.getCpStart() && postalCode <= range.getCpend()) {
                    valid = true;
                }
            }
        }

        // If names or ranges are configured and none matched, the call fails here, before any
        // ratio draw.
        if (!valid && (postalCodeRanges != null || names != null)) {
            return valid;
        }
        // ratio is the percentage chance of passing
        if (ratio != null && ratio > 0) {
            // A match still has to win the draw. With ratio 25 the call passes when nextFloat is
            // below 0.25, about one call in four. A ratio of 100 or more always passes, since
            // nextFloat is below 1.
            return new Random().nextFloat() < (Float.valueOf(ratio) / 100);
        } else {
            return valid;
        }
    }


    public static class Builder {
        private Integer ratio;
        private List<String> names;

        private List<PostalCodeRange> postarCodeRanges;
        public Builder addPostalCodeRange(int cpStart, int cpEnd) {
            if (postarCodeRanges == null) {
                postarCodeRanges = new ArrayList<>();
            }
            postarCodeRanges.add(new PostalCodeRange(cpStart, cpEnd));
            return this;
        }

        public Builder addAdminName(String name) {
            if (names == null) {
                names = new ArrayList<>();
            }
            names.add(name);
            return this;
        }

        /**
         * Replaces any ranges added so far, and later addPostalCodeRange calls append to the
         * passed list object itself.
         */
        public Builder addRanges(List<PostalCodeRange> postarCodeRanges) {
            this.postarCodeRanges = postarCodeRanges;
            return this;
        }

        public Builder ratio(Integer ratio) {
            this.ratio = ratio;
            return this;
        }
        public HouseAdAssert build() {
            return new HouseAdAssert(this);
        }
    }


}
