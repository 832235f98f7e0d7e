/*
 * Accepts an integer postal code when it falls inside any inclusive range added through the nested
 * Builder. OddPorProvinciasFinder calls it to choose a URL.
 */
package ads;

import java.util.ArrayList;
import java.util.List;

public class PostalCodeValidator implements HouseAdValidator<Integer>{

    private List<PostalCodeRange> ranges;

    public PostalCodeValidator(Builder builder){
        this.ranges = builder.ranges;
    }

    @Override
    public boolean validate(Integer cp) {
        // Returns on the first matching range. A null code always fails, and so does every code
        // for a validator built without addRange, whose ranges stay null.
        if(cp != null && this.ranges != null) {
            for (PostalCodeRange range : ranges) {
                if (cp >= range.getCpStart() && cp <= range.getCpend()) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<PostalCodeRange> getRanges() {
        return ranges;
    }

    public static class Builder {
        private List ranges;

        public Builder addRange(int cpStart, int cpEnd) {
            if (ranges == null) {
                ranges = new ArrayList<PostalCodeRange>();
            }
            ranges.add(new PostalCodeRange(cpStart, cpEnd));
            return this;
        }

        public PostalCodeValidator build() {
            return new PostalCodeValidator(this);
        }
    }
}
