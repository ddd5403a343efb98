package quavatro.nanocomanda;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
