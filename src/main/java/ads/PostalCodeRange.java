/*
 * Inclusive start and end of a postal code band. Callers match a code when start <= code <= end,
 * so a reversed pair matches nothing.
 */
package ads;

public class PostalCodeRange {

    int cpStart;
    int cpend;

    public PostalCodeRange(int cpStart, int cpend){
        this.cpStart = cpStart;
        this.cpend = cpend;
    }

    public int getCpStart() {
        return cpStart;
    }

    public void setCpStart(int cpStart) {
        this.cpStart = cpStart;
    }

    public int getCpend() {
        return cpend;
    }

    public void setCpend(int cpend) {
        this.cpend = cpend;
    }
}
