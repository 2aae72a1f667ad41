// Stand-in for MaterialShowcaseView's ShowcaseConfig (the library is not served here).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
