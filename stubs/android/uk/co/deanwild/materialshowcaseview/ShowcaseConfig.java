// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (MaterialShowcaseView, not served).
// Settings shared by the items of a MaterialShowcaseSequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    /** Milliseconds to wait before each item is shown. */
    private long delay = 0;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
