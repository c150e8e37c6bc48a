package talvator.OSPPRE;

import atak.core.sh;

/**
 * The one-line hint shown over the map while the user draws; it uses the host's hint bar.
 */
public final class HintBar {
    private static final HintBar INSTANCE = new HintBar();

    private HintBar() {
    }

    public static HintBar getInstance() { return INSTANCE; }

    /** Shows the hint until hide is called or another hint replaces it. */
    public void showHint(String hint) { sh.b().a(hint); }

    public void show(String hint) { showHint(hint); }

    public void hide() { sh.b().e(); }
}
